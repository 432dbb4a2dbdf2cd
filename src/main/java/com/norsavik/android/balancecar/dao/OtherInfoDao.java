/*
 * Maps OtherInfo objects to the OTHER_INFO SQLite table for the greenDAO base class, in the same
 * way as the message table. On write a statement is filled from an entity, the assigned row id is
 * copied back after an insert, and cursor rows are turned back into entities or keys by column
 * ordinal. Three fields here are Java primitives, so their columns are NOT NULL and are written
 * and read without null checks.
 */
package com.norsavik.android.balancecar.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norsavik.android.balancecar.model.OtherInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 DAO for OtherInfo, table "OTHER_INFO".
 */
public class OtherInfoDao extends AbstractDao<OtherInfo, Long> {

    public static final String TABLENAME = "OTHER_INFO";

    /**
     * The columns, for query conditions; DaoConfig reads them by reflection.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FunctionVideo = new Property(1, String.class, "functionVideo", false, "FUNCTION_VIDEO");
        public final static Property EvalReport = new Property(2, String.class, "evalReport", false, "EVAL_REPORT");
        public final static Property UseManual = new Property(3, String.class, "useManual", false, "USE_MANUAL");
        /**
         * The long and boolean fields, ordinals 4 to 6, are primitives, so these values can never
         * be null in an entity.
         */
        public final static Property UmUploadTime = new Property(4, long.class, "umUploadTime", false, "UM_UPLOAD_TIME");
        public final static Property UmIsUpdate = new Property(5, boolean.class, "umIsUpdate", false, "UM_IS_UPDATE");
        public final static Property UmIsDownloadFinish = new Property(6, boolean.class, "umIsDownloadFinish", false, "UM_IS_DOWNLOAD_FINISH");
        public final static Property TaobaoUrl = new Property(7, String.class, "taobaoUrl", false, "TAOBAO_URL");
        public final static Property YouzanUrl = new Property(8, String.class, "youzanUrl", false, "YOUZAN_URL");
    }

    public OtherInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on ordinals 4 to 6 matches the primitive fields. _id INTEGER PRIMARY KEY is the
        // rowid, so a NULL _id gets a new number on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"OTHER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY, \"FUNCTION_VIDEO\" TEXT, \"EVAL_REPORT\" TEXT, \"USE_MANUAL\" TEXT, \"UM_UPLOAD_TIME\" INTEGER NOT NULL, \"UM_IS_UPDATE\" INTEGER NOT NULL, \"UM_IS_DOWNLOAD_FINISH\" INTEGER NOT NULL, \"TAOBAO_URL\" TEXT, \"YOUZAN_URL\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTHER_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OtherInfo entity) {
        // Clearing first keeps a previous entity's value out of any nullable field left unbound
        // below; those go in as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String functionVideo = entity.getFunctionVideo();
        if (functionVideo != null) {
            stmt.bindString(2, functionVideo);
        }
        String evalReport = entity.getEvalReport();
        if (evalReport != null) {
            stmt.bindString(3, evalReport);
        }
        String useManual = entity.getUseManual();
        if (useManual != null) {
            stmt.bindString(4, useManual);
        }
        // The primitive fields are bound every time, so the NOT NULL columns always get a value;
        // false is stored as 0 and true as 1.
        stmt.bindLong(5, entity.getUmUploadTime());
        stmt.bindLong(6, entity.getUmIsUpdate() ? 1L : 0L);
        stmt.bindLong(7, entity.getUmIsDownloadFinish() ? 1L : 0L);
        String taobaoUrl = entity.getTaobaoUrl();
        if (taobaoUrl != null) {
            stmt.bindString(8, taobaoUrl);
        }
        String youzanUrl = entity.getYouzanUrl();
        if (youzanUrl != null) {
            stmt.bindString(9, youzanUrl);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected OtherInfo readEntity(Cursor cursor, int offset) {
        // Ordinals 4 to 6 are read without an isNull check because their columns are NOT NULL; the
        // flags are true for any non-zero value.
        return new OtherInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getLong(offset + 4),
                cursor.getShort(offset + 5) != 0,
                cursor.getShort(offset + 6) != 0,
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * Refills an existing object, overwriting every field, including the nullable ones with null
     * where the column is NULL.
     */
    @Override
    protected void readEntity(Cursor cursor, OtherInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFunctionVideo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEvalReport(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUseManual(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUmUploadTime(cursor.getLong(offset + 4));
        entity.setUmIsUpdate(cursor.getShort(offset + 5) != 0);
        entity.setUmIsDownloadFinish(cursor.getShort(offset + 6) != 0);
        entity.setTaobaoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYouzanUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * Copies the row id SQLite assigned into the entity, which equals _id since that column is the
     * rowid.
     */
    @Override
    protected Long updateKeyAfterInsert(OtherInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity or for one whose id was never set.
     */
    @Override
    protected Long getKey(OtherInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
