/*
 * Holds one message as a Serializable bean: numeric ids and times are Longs, content, account,
 * status, title, type and URL are Strings, and read, check and deleted state are Boolean wrappers.
 * All fields go through plain getters and setters; no toString, equals or hashCode is defined, so
 * two instances with the same msgId are distinct objects.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    private Long id;
    private Long creattime;
    private Long lastModifyTime;
    private String msgContent;
    private String userAccount;
    private Long msgId;
    private String msgStatus;
    private String msgTitle;
    private String msgType;
    private String msgUrl;
    /**
     * Boolean wrappers, not booleans: they start null, and code such as if (msg.getIsread())
     * throws NullPointerException until a value is set, so callers should test with
     * Boolean.TRUE.equals.
     */
    private Boolean isread;
    private Boolean ischeck;
    private Boolean isDeleted;

    public MessageInfo() {
    }

    /**
     * Sets only id; every field, including the three flags, stays null.
     */
    public MessageInfo(Long id) {
        this.id = id;
    }

    /**
     * creattime and lastModifyTime are adjacent Longs and msgStatus, msgTitle, msgType and msgUrl
     * four adjacent Strings, so a swapped argument compiles and stores in the wrong field.
     */
    public MessageInfo(Long id, Long creattime, Long lastModifyTime, String msgContent, String userAccount, Long msgId, String msgStatus, String msgTitle, String msgType, String msgUrl, Boolean isread, Boolean ischeck, Boolean isDeleted) {
        this.id = id;
        this.creattime = creattime;
        this.lastModifyTime = lastModifyTime;
        this.msgContent = msgContent;
        this.userAccount = userAccount;
        this.msgId = msgId;
        this.msgStatus = msgStatus;
        this.msgTitle = msgTitle;
        this.msgType = msgType;
        this.msgUrl = msgUrl;
        this.isread = isread;
        this.ischeck = ischeck;
        this.isDeleted = isDeleted;
    }

    public Long getCreattime() {
        return creattime;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public Boolean getIscheck() {
        return ischeck;
    }

    public Boolean getIsread() {
        return isread;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public Long getMsgId() {
        // Separate from id; both are nullable Longs and nothing here keeps them in step.
        return msgId;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setCreattime(Long creattime) {
        this.creattime = creattime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Accepts null, which returns the flag to its unset state.
     */
    public void setIscheck(Boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setIsread(Boolean isread) {
        this.isread = isread;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
