/*
 * Maps CarInfo objects to rows of CAR_INFO and back for greenDAO. createTable and dropTable manage
 * the table, bindValues fills an insert or update statement, and the two readEntity methods
 * rebuild objects from a cursor. All of these rely on one column order, 0 to 13. That order must
 * match across Properties, the CREATE TABLE text, the bind indexes (one higher, because SQLite
 * binds from 1) and the cursor offsets. Changing a column means editing all four places. Existing
 * databases only get the new table when DaoMaster's SCHEMA_VERSION rises.
 */
package com.norsavik.android.balancecar.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norsavik.android.balancecar.model.CarInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 DAO for CarInfo, table "CAR_INFO".
 */
public class CarInfoDao extends AbstractDao<CarInfo, Long> {

    public static final String TABLENAME = "CAR_INFO";

    /**
     * The columns, for query conditions; DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * id is the only primary key and maps to _id. Its Long type lets a null id mean a row not
         * yet inserted.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types such as carId's long map to NOT NULL columns, while Long and String map
         * to nullable ones.
         */
        public final static Property carId = new Property(1, long.class, "carId", false, "CAR_ID");
        public final static Property productId = new Property(2, String.class, "productId", false, "PRODUCT_ID");
        public final static Property userAccount = new Property(3, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property carNo = new Property(4, String.class, "carNo", false, "CAR_NO");
        public final static Property carName = new Property(5, String.class, "carName", false, "CAR_NAME");
        public final static Property carPassword = new Property(6, String.class, "carPassword", false, "CAR_PASSWORD");
        public final static Property carDriveTimes = new Property(7, int.class, "carDriveTimes", false, "CAR_DRIVE_TIMES");
        public final static Property carMileage = new Property(8, double.class, "carMileage", false, "CAR_MILEAGE");
        public final static Property carBuyDate = new Property(9, long.class, "carBuyDate", false, "CAR_BUY_DATE");
        public final static Property carDriveAge = new Property(10, double.class, "carDriveAge", false, "CAR_DRIVE_AGE");
        public final static Property carStatus = new Property(11, String.class, "carStatus", false, "CAR_STATUS");
        /**
         * Booleans are stored as INTEGER 0 or 1.
         */
        public final static Property hasSync = new Property(12, boolean.class, "hasSync", false, "HAS_SYNC");
        public final static Property islocked = new Property(13, int.class, "islocked", false, "ISLOCKED");
    }

    public CarInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so a row inserted with a NULL
        // id gets a new rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY, \"CAR_ID\" INTEGER NOT NULL, \"PRODUCT_ID\" TEXT, \"USER_ACCOUNT\" TEXT, \"CAR_NO\" TEXT, \"CAR_NAME\" TEXT, \"CAR_PASSWORD\" TEXT, \"CAR_DRIVE_TIMES\" INTEGER NOT NULL, \"CAR_MILEAGE\" REAL NOT NULL, \"CAR_BUY_DATE\" INTEGER NOT NULL, \"CAR_DRIVE_AGE\" REAL NOT NULL, \"CAR_STATUS\" TEXT, \"HAS_SYNC\" INTEGER NOT NULL, \"ISLOCKED\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CarInfo entity) {
        // Null fields below are skipped rather than bound. Clearing first makes each skipped index
        // NULL when the statement is reused, instead of keeping an earlier row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite picks the rowid and updateKeyAfterInsert copies
        // it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCarId());
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(4, userAccount);
        }
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(5, carNo);
        }
        String carName = entity.getCarName();
        if (carName != null) {
            stmt.bindString(6, carName);
        }
        String carPassword = entity.getCarPassword();
        if (carPassword != null) {
            stmt.bindString(7, carPassword);
        }
        stmt.bindLong(8, entity.getCarDriveTimes());
        stmt.bindDouble(9, entity.getCarMileage());
        stmt.bindLong(10, entity.getCarBuyDate());
        stmt.bindDouble(11, entity.getCarDriveAge());
        String carStatus = entity.getCarStatus();
        if (carStatus != null) {
            stmt.bindString(12, carStatus);
        }
        // true binds 1 and false binds 0, which matches the getShort(...) != 0 reads below.
        stmt.bindLong(13, entity.getHasSync() ? 1L : 0L);
        stmt.bindLong(14, entity.getIslocked());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is nonzero when other
        // columns come first. The key is the first of them, and NULL gives a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected CarInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's order, which must match columns 0 to 13. NULL
        // text columns become null, while the NOT NULL numeric columns are read directly.
        return new CarInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getDouble(offset + 8),
                cursor.getLong(offset + 9),
                cursor.getDouble(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.getShort(offset + 12) != 0,
                cursor.getInt(offset + 13));
    }

    @Override
    protected void readEntity(Cursor cursor, CarInfo entity, int offset) {
        // Refills an existing object in place, field by field, with the same conversions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCarId(cursor.getLong(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCarNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCarName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCarPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCarDriveTimes(cursor.getInt(offset + 7));
        entity.setCarMileage(cursor.getDouble(offset + 8));
        entity.setCarBuyDate(cursor.getLong(offset + 9));
        entity.setCarDriveAge(cursor.getDouble(offset + 10));
        entity.setCarStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads as true, so a stored 2 also gives true.
        entity.setHasSync(cursor.getShort(offset + 12) != 0);
        entity.setIslocked(cursor.getInt(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(CarInfo entity, long rowId) {
        // Writes the new rowid into the entity so that getId is set after insert. For example, the
        // first insert into an empty table gets id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CarInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
