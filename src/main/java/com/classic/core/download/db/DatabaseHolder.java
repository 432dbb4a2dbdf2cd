/*
 * Lets every object that is handed the same holder share one SQLiteDatabase reference.
 */
package com.classic.core.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 用于持有SqliteDatabase实例
 */
public final class DatabaseHolder {
    public SQLiteDatabase database;
}
