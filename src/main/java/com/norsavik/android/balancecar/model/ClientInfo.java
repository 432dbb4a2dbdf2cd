/*
 * Describes one client release record as a Serializable bean: ids and timestamps are nullable
 * Longs, and type, name, version, update type, update URL and update text are Strings, all copied
 * in and out unchecked. AppConfigInfo holds a list of these. No toString is defined, so printing
 * one gives Object's class-name-and-hash form.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;

public class ClientInfo implements Serializable {

    private Long id;
    private Long clientId;
    /**
     * Timestamps are wrapper Longs, so they are null until set, and unboxing an unset one throws
     * NullPointerException.
     */
    private Long createTime;
    private String userAccount;
    private Long lastModifyTime;
    private String clientType;
    private String clientName;
    private String clientVersion;
    private String updateType;
    private String clientUpdateUrl;
    private String updateInfo;

    public ClientInfo() {
    }

    /**
     * Sets only id; all other fields stay null.
     */
    public ClientInfo(Long id) {
        this.id = id;
    }

    /**
     * id, clientId and createTime are three Longs in a row and clientType through updateInfo are
     * six Strings in a row, so a swapped argument compiles and lands in the wrong field.
     */
    public ClientInfo(Long id, Long clientId, Long createTime, String userAccount, Long lastModifyTime, String clientType, String clientName, String clientVersion, String updateType, String clientUpdateUrl, String updateInfo) {
        this.id = id;
        this.clientId = clientId;
        this.createTime = createTime;
        this.userAccount = userAccount;
        this.lastModifyTime = lastModifyTime;
        this.clientType = clientType;
        this.clientName = clientName;
        this.clientVersion = clientVersion;
        this.updateType = updateType;
        this.clientUpdateUrl = clientUpdateUrl;
        this.updateInfo = updateInfo;
    }

    public Long getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientUpdateUrl() {
        return clientUpdateUrl;
    }

    /**
     * Returns the version exactly as stored; no parsing or comparison is done here, so any
     * ordering of versions must be worked out by the caller.
     */
    public String getClientVersion() {
        return clientVersion;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientUpdateUrl(String clientUpdateUrl) {
        this.clientUpdateUrl = clientUpdateUrl;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
