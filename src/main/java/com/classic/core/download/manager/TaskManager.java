/*
 * Builds the download stack from a Context. It opens the SQLite database through the helper and
 * gives it to a DatabaseHolder and a ChunkDao, then hands both to a new ChunkScheduler. Opening
 * the database here creates or upgrades the schema the first time this runs.
 */
package com.classic.core.download.manager;

import android.content.Context;

import com.classic.core.download.db.ChunkDao;
import com.classic.core.download.db.DatabaseHolder;
import com.classic.core.download.db.DownloadDbHelper;
import com.classic.core.download.inject.DependencyContainer;
import com.classic.core.download.manager.state.ChunkScheduler;

public final class TaskManager {

    public static String DEFAULT_TAG = null;

    private final int threadCount = 16;

    public static int taskCounter;


    public DatabaseHolder databaseHolder;
    public ChunkDao chunkDao;
    private ChunkScheduler scheduler;
    private DownloadDbHelper dbHelper;
    public DependencyContainer container;

    public TaskManager(Context context) {
        dbHelper = new DownloadDbHelper(context);

        databaseHolder = new DatabaseHolder();
        databaseHolder.database = dbHelper.getWritableDatabase();

        chunkDao = new ChunkDao();
        chunkDao.database = dbHelper.getWritableDatabase();

        // The scheduler is built last because it receives the holder and DAO with their database
        // fields already set.
        scheduler = new ChunkScheduler(databaseHolder, chunkDao);
    }
}
