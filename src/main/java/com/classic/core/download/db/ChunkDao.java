/*
 * Reads the chunk rows of one download task from the chunks table into ChunkInfo objects. The
 * caller must set the public database field before querying. queryChunks builds its SQL from the
 * task id, reads the cursor row by row, and closes it before returning the list.
 */
package com.classic.core.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.classic.core.download.db.model.ChunkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载分块数据访问类
 */
public final class ChunkDao {
    public SQLiteDatabase database;

    /**
     * 查询某个任务的所有下载块
     */
    public final List<ChunkInfo> queryChunks(int taskId) {
        List<ChunkInfo> chunks = new ArrayList<>();
        String sql = "SELECT * FROM chunks WHERE task_id == " + taskId;
        Cursor cursor = database.rawQuery(sql, null);
        // moveToFirst is false for an empty result, so a task with no chunk rows gives an empty
        // list rather than null.
        if (cursor.moveToFirst()) {
            do {
                ChunkInfo c = new ChunkInfo(taskId);
                c.id = cursor.getInt(cursor.getColumnIndex("id"));
                c.taskId = cursor.getInt(cursor.getColumnIndex("task_id"));
                c.begin = cursor.getLong(cursor.getColumnIndex("begin"));
                c.end = cursor.getLong(cursor.getColumnIndex("end"));
                // completed is stored as an integer, and any value above zero reads as true, so 1
                // becomes true and 0 becomes false.
                c.completed = cursor.getInt(cursor.getColumnIndex("completed")) > 0;
                chunks.add(c);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return chunks;
    }
}
