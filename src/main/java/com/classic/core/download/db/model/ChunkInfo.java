/*
 * One chunk row: a download range, the id of the task that owns it, and whether it has finished.
 */
package com.classic.core.download.db.model;

public final class ChunkInfo {

    /**
     * 下载块id
     */
    public int id = 0;

    /**
     * 下载块所属的任务id
     */
    public int taskId;

    /**
     * 下载开始位置
     */
    public long begin;

    /**
     * 下载结束位置
     */
    public long end;

    /**
     * 是否下载完成
     */
    public boolean completed;

    public ChunkInfo(int taskId) {
        this.taskId = taskId;
    }
}
