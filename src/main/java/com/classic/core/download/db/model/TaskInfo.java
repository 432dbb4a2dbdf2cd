/*
 * Plain mutable record of one download task that mirrors a row of the tasks table. The defaults
 * describe a new task: id and counts are zero, strings are null, notification and resumable
 * download are on, and priority is off.
 */
package com.classic.core.download.db.model;

public final class TaskInfo {

    /**
     * 即任务ID
     */
    public int id = 0;
    /**
     * 文件名称
     */
    public String name = null;

    /**
     * 下载文件的大小
     */
    public long size = 0;

    /**
     * 任务当前的状态
     */
    public int state = 0;

    /**
     * 下载文件url
     */
    public String url = null;

    /**
     * 下载百分比
     */
    public int percent = 0;

    /**
     * 分块数目
     */
    public int chunkCount = 0;

    /**
     * 是否推送通知
     */
    public boolean notify = true;

    /**
     * 是否断点续传
     */
    public boolean resumable = true;

    /**
     * 文件保存的地址
     */
    public String saveAddress = null;

    /**
     * 文件的后缀名
     */
    public String extension = null;

    /**
     * 任务是否优先
     */
    public boolean priority = false;

}
