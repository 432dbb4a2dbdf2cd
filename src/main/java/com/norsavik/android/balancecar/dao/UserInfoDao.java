/*
 * Maps UserInfo objects to the USER_INFO SQLite table for the greenDAO base class, following the
 * same pattern as the other tables. Writes bind an entity into a cleared, reused statement, an
 * insert copies the assigned row id back, and reads rebuild an entity or its key from a cursor by
 * column ordinal. Every field is a nullable object, so any column may be NULL and each is bound
 * and read behind a null check. The column order set by the ordinals in Properties ties
 * createTable, bindValues and both readEntity methods together.
 */
package com.norsavik.android.balancecar.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norsavik.android.balancecar.model.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 DAO for UserInfo, table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * The columns, for query conditions; DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * Unlike the other DAOs, these constants are named in lower case, so conditions are
         * written as UserInfoDao.Properties.userAccount; ordinal 0, _id, is the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property userAccount = new Property(2, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property userPhone = new Property(3, String.class, "userPhone", false, "USER_PHONE");
        public final static Property nickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property realName = new Property(5, String.class, "realName", false, "REAL_NAME");
        public final static Property userBirthday = new Property(6, Long.class, "userBirthday", false, "USER_BIRTHDAY");
        /**
         * An Integer field over an INTEGER column; SQLite stores it the same way as the Long
         * columns, and only the Java binds and reads differ.
         */
        public final static Property userSex = new Property(7, Integer.class, "userSex", false, "USER_SEX");
        public final static Property userEmail = new Property(8, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property userHead = new Property(9, String.class, "userHead", false, "USER_HEAD");
        public final static Property userOption = new Property(10, String.class, "userOption", false, "USER_OPTION");
        public final static Property userMedal = new Property(11, String.class, "userMedal", false, "USER_MEDAL");
        public final static Property userStatus = new Property(12, String.class, "userStatus", false, "USER_STATUS");
        /**
         * KEY is also an SQLite keyword; createTable quotes it like every other column name.
         */
        public final static Property key = new Property(13, String.class, "key", false, "KEY");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table makes execSQL throw. _id INTEGER PRIMARY KEY is the rowid, so inserting
        // with a NULL _id gets the next free number.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY, \"USER_ID\" INTEGER, \"USER_ACCOUNT\" TEXT, \"USER_PHONE\" TEXT, \"NICK_NAME\" TEXT, \"REAL_NAME\" TEXT, \"USER_BIRTHDAY\" INTEGER, \"USER_SEX\" INTEGER, \"USER_EMAIL\" TEXT, \"USER_HEAD\" TEXT, \"USER_OPTION\" TEXT, \"USER_MEDAL\" TEXT, \"USER_STATUS\" TEXT, \"KEY\" TEXT);");
    }

    /**
     * With ifExists false a missing table makes execSQL throw; when it succeeds, every stored user
     * row is gone.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Bindings stay on a reused statement until cleared. Without this, a null field below,
        // left unbound, would carry the previous user's value instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, index 1 stays NULL and SQLite assigns the key, which
        // updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(3, userAccount);
        }
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(4, userPhone);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(6, realName);
        }
        Long userBirthday = entity.getUserBirthday();
        if (userBirthday != null) {
            stmt.bindLong(7, userBirthday);
        }
        Integer userSex = entity.getUserSex();
        if (userSex != null) {
            // bindLong takes the Integer widened to long; readEntity reads it back with getInt,
            // which fits any value an Integer could have stored.
            stmt.bindLong(8, userSex);
        }
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(9, userEmail);
        }
        String userHead = entity.getUserHead();
        if (userHead != null) {
            stmt.bindString(10, userHead);
        }
        String userOption = entity.getUserOption();
        if (userOption != null) {
            stmt.bindString(11, userOption);
        }
        String userMedal = entity.getUserMedal();
        if (userMedal != null) {
            stmt.bindString(12, userMedal);
        }
        String userStatus = entity.getUserStatus();
        if (userStatus != null) {
            stmt.bindString(13, userStatus);
        }
        String key = entity.getKey();
        if (key != null) {
            // Bind index 14 matches ordinal 13, the last column; adding a column after it means
            // index 15 here and offset 14 in both readEntity methods.
            stmt.bindString(14, key);
        }
    }

    /**
     * offset is the first column of this table in the cursor row, 0 for a plain query; a NULL _id
     * reads as null.
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Passes all fourteen columns positionally in ordinal order to the constructor; any NULL
     * column becomes null rather than 0 or an empty string.
     */
    @Override
    protected UserInfo readEntity(Cursor cursor, int offset) {
        return new UserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Overwrites every field of an existing object from the row, setting null where a column is
     * NULL, so no earlier value remains.
     */
    @Override
    protected void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRealName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserBirthday(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUserSex(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUserEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserHead(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserOption(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserMedal(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * rowId from the insert equals _id because _id is the rowid; once it is set, later updates and
     * deletes can find this user by key.
     */
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity or one whose id was never set.
     */
    @Override
    protected Long getKey(UserInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
