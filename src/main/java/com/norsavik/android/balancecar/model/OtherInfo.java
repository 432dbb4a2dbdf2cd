/*
 * Holds a set of extra app resources as a Serializable bean: Strings for functionVideo,
 * evalReport, useManual and two URLs, plus an upload time and two flags that share the um prefix.
 * Values pass through getters and setters unchecked, and toString prints every field in
 * declaration order.
 */
package com.norsavik.android.balancecar.model;

import java.io.Serializable;

public class OtherInfo implements Serializable {

    private Long id;
    private String functionVideo;
    private String evalReport;
    private String useManual;
    /**
     * Primitive long, so it reads 0 when unset and the two flags read false, unlike id which reads
     * null.
     */
    private long umUploadTime;
    private boolean umIsUpdate;
    private boolean umIsDownloadFinish;
    private String taobaoUrl;
    private String youzanUrl;

    public OtherInfo() {
    }

    /**
     * Sets only id; Strings stay null, the time 0 and both flags false.
     */
    public OtherInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order: the first three Strings are adjacent, then a long and two
     * booleans that can be swapped with each other without a compile error, then two more Strings.
     */
    public OtherInfo(Long id, String functionVideo, String evalReport, String useManual, long umUploadTime, boolean umIsUpdate, boolean umIsDownloadFinish, String taobaoUrl, String youzanUrl) {
        this.id = id;
        this.functionVideo = functionVideo;
        this.evalReport = evalReport;
        this.useManual = useManual;
        this.umUploadTime = umUploadTime;
        this.umIsUpdate = umIsUpdate;
        this.umIsDownloadFinish = umIsDownloadFinish;
        this.taobaoUrl = taobaoUrl;
        this.youzanUrl = youzanUrl;
    }

    public String getEvalReport() {
        return evalReport;
    }

    public String getFunctionVideo() {
        return functionVideo;
    }

    public Long getId() {
        return id;
    }

    public String getTaobaoUrl() {
        return taobaoUrl;
    }

    public boolean getUmIsDownloadFinish() {
        return umIsDownloadFinish;
    }

    public boolean getUmIsUpdate() {
        return umIsUpdate;
    }

    public long getUmUploadTime() {
        return umUploadTime;
    }

    public String getUseManual() {
        return useManual;
    }

    public String getYouzanUrl() {
        return youzanUrl;
    }

    public void setEvalReport(String evalReport) {
        this.evalReport = evalReport;
    }

    public void setFunctionVideo(String functionVideo) {
        this.functionVideo = functionVideo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTaobaoUrl(String taobaoUrl) {
        this.taobaoUrl = taobaoUrl;
    }

    public void setUmIsDownloadFinish(boolean umIsDownloadFinish) {
        this.umIsDownloadFinish = umIsDownloadFinish;
    }

    /**
     * Nothing links this flag to umIsDownloadFinish or umUploadTime; callers must keep the three
     * consistent themselves.
     */
    public void setUmIsUpdate(boolean umIsUpdate) {
        this.umIsUpdate = umIsUpdate;
    }

    public void setUmUploadTime(long umUploadTime) {
        this.umUploadTime = umUploadTime;
    }

    public void setUseManual(String useManual) {
        this.useManual = useManual;
    }

    public void setYouzanUrl(String youzanUrl) {
        this.youzanUrl = youzanUrl;
    }

    @Override
    public String toString() {
        // For an empty instance this prints id=null, functionVideo='null' and umUploadTime=0,
        // since Strings are quoted and primitives are not.
        return "OtherInfo{" +
                "id=" + id +
                ", functionVideo='" + functionVideo + '\'' +
                ", evalReport='" + evalReport + '\'' +
                ", useManual='" + useManual + '\'' +
                ", umUploadTime=" + umUploadTime +
                ", umIsUpdate=" + umIsUpdate +
                ", umIsDownloadFinish=" + umIsDownloadFinish +
                ", taobaoUrl='" + taobaoUrl + '\'' +
                ", youzanUrl='" + youzanUrl + '\'' +
                '}';
    }
}
