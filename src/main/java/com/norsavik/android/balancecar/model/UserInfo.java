/*
 * Holds one user's profile as a Serializable bean: Long ids and birthday, an Integer sex value,
 * and Strings for account, phone, names, email, head, option, medal, status and a key. Every field
 * is read and written through plain getters and setters with no validation, and toString prints
 * all of them, key included, in declaration order.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private Long id;
    private Long userId;
    private String userAccount;
    private String userPhone;
    private String nickName;
    private String realName;
    /**
     * Wrapper types, so birthday and sex stay null until set, and unboxing them while unset throws
     * NullPointerException.
     */
    private Long userBirthday;
    /**
     * Any Integer is accepted; the values that stand for each sex are not fixed here.
     */
    private Integer userSex;
    private String userEmail;
    private String userHead;
    private String userOption;
    private String userMedal;
    private String userStatus;
    /**
     * Set only by the full constructor and setKey; nothing here derives or checks it.
     */
    private String key;

    public UserInfo() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public UserInfo(Long id) {
        this.id = id;
    }

    /**
     * userAccount, userPhone, nickName and realName are four adjacent Strings and userEmail
     * through key six more, so a misplaced argument compiles and lands in the wrong field; id and
     * userId are also adjacent Longs.
     */
    public UserInfo(Long id, Long userId, String userAccount, String userPhone, String nickName, String realName, Long userBirthday, Integer userSex, String userEmail, String userHead, String userOption, String userMedal, String userStatus, String key) {
        this.id = id;
        this.userId = userId;
        this.userAccount = userAccount;
        this.userPhone = userPhone;
        this.nickName = nickName;
        this.realName = realName;
        this.userBirthday = userBirthday;
        this.userSex = userSex;
        this.userEmail = userEmail;
        this.userHead = userHead;
        this.userOption = userOption;
        this.userMedal = userMedal;
        this.userStatus = userStatus;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public Long getUserBirthday() {
        return userBirthday;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserHead() {
        return userHead;
    }

    /**
     * Separate from id; both are nullable Longs and nothing here keeps them in step.
     */
    public Long getUserId() {
        return userId;
    }

    public String getUserMedal() {
        return userMedal;
    }

    public String getUserOption() {
        return userOption;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Takes the birthday as a Long with no range or null check; any value is stored.
     */
    public void setUserBirthday(Long userBirthday) {
        this.userBirthday = userBirthday;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    public void setUserOption(String userOption) {
        this.userOption = userOption;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    public String toString() {
        // Strings are quoted while the Longs and the Integer are not, so a default instance prints
        // id=null, userSex=null and userAccount='null'.
        return "UserInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", userAccount='" + userAccount + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", nickName='" + nickName + '\'' +
                ", realName='" + realName + '\'' +
                ", userBirthday=" + userBirthday +
                ", userSex=" + userSex +
                ", userEmail='" + userEmail + '\'' +
                ", userHead='" + userHead + '\'' +
                ", userOption='" + userOption + '\'' +
                ", userMedal='" + userMedal + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
