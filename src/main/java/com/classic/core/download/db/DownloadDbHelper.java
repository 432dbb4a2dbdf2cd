/*
 * Creates and versions the local SQLite database that holds download tasks and their chunks.
 * SQLiteOpenHelper calls onCreate when the database file is new. It calls onUpgrade when the
 * stored version is below the one passed to the constructor. The upgrade drops both tables and
 * recreates them, so every stored task and chunk is lost.
 */
package com.classic.core.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteDatabase帮助类
 */
public final class DownloadDbHelper extends SQLiteOpenHelper {

    private final String createTasksSql = "CREATE TABLE IF NOT EXISTS tasks (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR( 128 ) NOT NULL, size INTEGER, state INT( 3 ), url VARCHAR( 256 ), percent INT( 3 ), chunks INT( 2 ), notify BOOLEAN, resumable BOOLEAN, priority BOOLEAN, save_address VARCHAR( 256 ),extension VARCHAR( 32 ) ); ";
    /**
     * Each chunk row points to its task through task_id and records a start and end position plus
     * a completion flag.
     */
    private final String createChunksSql = "CREATE TABLE IF NOT EXISTS chunks (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, begin INTEGER, end INTEGER, completed BOOLEAN  ); ";

    public DownloadDbHelper(Context context) {
        super(context, "com.doitflash.air.extension.downloadManagerPro", null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // tasks
        db.execSQL(createTasksSql);

        // chunks
        db.execSQL(createChunksSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tasks");
        db.execSQL("DROP TABLE IF EXISTS chunks");
        onCreate(db);
    }
}
