/*
 * Holds app configuration as a plain Serializable bean: a list of banner entries, a list of
 * ClientInfo records and a download URL, each read and replaced through getters and setters with
 * no checks.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;
import java.util.List;

public final class AppConfigInfo implements Serializable {

    private List<Object> bannerInfos;
    private List<ClientInfo> clientInfos;
    private String downloadUrl;

    public AppConfigInfo() {}

    /**
     * Stores both lists by reference, so later changes the caller makes to them show through the
     * getters.
     */
    public AppConfigInfo(List<Object> bannerInfos, List<ClientInfo> clientInfos,
                         String downloadUrl) {
        this.bannerInfos = bannerInfos;
        this.clientInfos = clientInfos;
        this.downloadUrl = downloadUrl;
    }

    public final List<Object> getBannerInfos() {
        return this.bannerInfos;
    }

    public final List<ClientInfo> getClientInfos() {
        return this.clientInfos;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setBannerInfos(List<Object> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public final void setClientInfos(List<ClientInfo> clientInfos) {
        this.clientInfos = clientInfos;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final String toString() {
        // Labels the output WebSiteInfo rather than AppConfigInfo, so log searches need that text;
        // ClientInfo defines no toString, so its entries print as class name and hash.
        return "WebSiteInfo{bannerInfos=" + this.bannerInfos + ", clientInfos=" + this.clientInfos + ", downloadUrl='" + this.downloadUrl + "'}";
    }
}
