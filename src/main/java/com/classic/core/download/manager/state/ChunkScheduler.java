/*
 * Keeps the database holder and chunk DAO it is given, along with empty maps from integer keys to
 * threads and to lock objects, a buffer size, and a retry counter that starts at zero.
 */
package com.classic.core.download.manager.state;

import com.classic.core.download.db.ChunkDao;
import com.classic.core.download.db.DatabaseHolder;

import java.util.HashMap;

/**
 * 下载任务调度器
 */
public final class ChunkScheduler {
    private DatabaseHolder db;
    private ChunkDao chunkDao;
    private final int bufferSize = 20480;
    private HashMap<Integer, Thread> threads;
    private HashMap<Integer, Object> locks;
    private int retryCount = 0;

    public ChunkScheduler(DatabaseHolder db, ChunkDao chunkDao) {
        this.db = db;
        this.chunkDao = chunkDao;
        threads = new HashMap<>();
        locks = new HashMap<>();
    }
}
