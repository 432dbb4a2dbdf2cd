/*
 * Converts DrivingRecordInfo objects to rows of DRIVING_RECORD_INFO and back for greenDAO. The
 * table has eleven columns numbered 0 to 10, and they must line up across Properties, the CREATE
 * TABLE text, the bind indexes (column + 1) and the cursor offsets. The speed and mileage values
 * are REAL, driveTime is an int and createTime a long. Both booleans are stored as 0 or 1.
 */
package com.norsavik.android.balancecar.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norsavik.android.balancecar.model.DrivingRecordInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 DAO for DrivingRecordInfo, table "DRIVING_RECORD_INFO".
 */
public class DrivingRecordInfoDao extends AbstractDao<DrivingRecordInfo, Long> {

    public static final String TABLENAME = "DRIVING_RECORD_INFO";

    /**
     * The columns, for query conditions; DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * id is the only key column and maps to _id. A null id means the record has not been
         * inserted yet.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property recordId = new Property(1, long.class, "recordId", false, "RECORD_ID");
        public final static Property userAccount = new Property(2, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property carNo = new Property(3, String.class, "carNo", false, "CAR_NO");
        public final static Property driveAvgSpeed = new Property(4, double.class, "driveAvgSpeed", false, "DRIVE_AVG_SPEED");
        public final static Property driveMaxSpeed = new Property(5, double.class, "driveMaxSpeed", false, "DRIVE_MAX_SPEED");
        public final static Property driveMileage = new Property(6, double.class, "driveMileage", false, "DRIVE_MILEAGE");
        public final static Property driveTime = new Property(7, int.class, "driveTime", false, "DRIVE_TIME");
        public final static Property createTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        /**
         * isCheck and hasSync are primitive booleans, so their columns are NOT NULL INTEGER.
         */
        public final static Property isCheck = new Property(9, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property hasSync = new Property(10, boolean.class, "hasSync", false, "HAS_SYNC");
    }

    public DrivingRecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRIVING_RECORD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY, \"RECORD_ID\" INTEGER NOT NULL, \"USER_ACCOUNT\" TEXT, \"CAR_NO\" TEXT, \"DRIVE_AVG_SPEED\" REAL NOT NULL, \"DRIVE_MAX_SPEED\" REAL NOT NULL, \"DRIVE_MILEAGE\" REAL NOT NULL, \"DRIVE_TIME\" INTEGER NOT NULL, \"CREATE_TIME\" INTEGER NOT NULL, \"IS_CHECK\" INTEGER NOT NULL, \"HAS_SYNC\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRIVING_RECORD_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DrivingRecordInfo entity) {
        // Cleared before binding because the null Strings below are skipped. Otherwise a reused
        // statement would keep an earlier record's text at those indexes.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unset id leaves index 1 NULL, and SQLite then assigns the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordId());
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(3, userAccount);
        }
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(4, carNo);
        }
        stmt.bindDouble(5, entity.getDriveAvgSpeed());
        stmt.bindDouble(6, entity.getDriveMaxSpeed());
        stmt.bindDouble(7, entity.getDriveMileage());
        stmt.bindLong(8, entity.getDriveTime());
        stmt.bindLong(9, entity.getCreateTime());
        // Booleans bind as 1 or 0. For example, isCheck true and hasSync false bind 1 at index 10
        // and 0 at index 11.
        stmt.bindLong(10, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(11, entity.getHasSync() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Column 0 at the given offset holds the key, and NULL maps to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected DrivingRecordInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments are in column order 0 to 10. Only id and the two text columns
        // can come back null.
        return new DrivingRecordInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getDouble(offset + 4),
                cursor.getDouble(offset + 5),
                cursor.getDouble(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getLong(offset + 8),
                cursor.getShort(offset + 9) != 0,
                cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected void readEntity(Cursor cursor, DrivingRecordInfo entity, int offset) {
        // Reloads the given object in place, using the same per-column conversions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.getLong(offset + 1));
        entity.setUserAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCarNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDriveAvgSpeed(cursor.getDouble(offset + 4));
        entity.setDriveMaxSpeed(cursor.getDouble(offset + 5));
        entity.setDriveMileage(cursor.getDouble(offset + 6));
        entity.setDriveTime(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        // Any nonzero short reads as true.
        entity.setIsCheck(cursor.getShort(offset + 9) != 0);
        entity.setHasSync(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(DrivingRecordInfo entity, long rowId) {
        // Copies SQLite's new rowid into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DrivingRecordInfo entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
