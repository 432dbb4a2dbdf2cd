/*
 * Maps MessageInfo objects to rows of the MESSAGE_INFO SQLite table for the greenDAO base class,
 * which calls every method here. Static helpers create and drop the table. On insert or update, an
 * entity is bound into a reused statement, and after an insert the row id SQLite assigned is
 * written back into it. On read, a cursor row becomes a new entity, refills an existing one, or
 * yields just its key. Each step relies on one column order, the ordinals in Properties, so a
 * column added or moved must change in all of them together.
 */
package com.norsavik.android.balancecar.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norsavik.android.balancecar.model.MessageInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 DAO for MessageInfo, table "MESSAGE_INFO".
 */
public class MessageInfoDao extends AbstractDao<MessageInfo, Long> {

    public static final String TABLENAME = "MESSAGE_INFO";

    /**
     * The columns, for query conditions; DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal. It is the column's position in createTable
         * and its cursor offset in readEntity. bindValues binds it at ordinal plus one because
         * statement indexes start at 1, so MsgContent is offset 3 and bind index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Creattime = new Property(1, Long.class, "creattime", false, "CREATTIME");
        public final static Property LastModifyTime = new Property(2, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property MsgContent = new Property(3, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property UserAccount = new Property(4, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property MsgId = new Property(5, Long.class, "msgId", false, "MSG_ID");
        public final static Property MsgStatus = new Property(6, String.class, "msgStatus", false, "MSG_STATUS");
        public final static Property MsgTitle = new Property(7, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property MsgType = new Property(8, String.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgUrl = new Property(9, String.class, "msgUrl", false, "MSG_URL");
        public final static Property Isread = new Property(10, Boolean.class, "isread", false, "ISREAD");
        public final static Property Ischeck = new Property(11, Boolean.class, "ischeck", false, "ISCHECK");
        public final static Property IsDeleted = new Property(12, Boolean.class, "isDeleted", false, "IS_DELETED");
    }

    public MessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing when
     * the table is already there; with false, execSQL throws an SQLException in that case.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with a
        // NULL _id gets the next free number. No other column is NOT NULL, so every field may be
        // stored empty.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY, \"CREATTIME\" INTEGER, \"LAST_MODIFY_TIME\" INTEGER, \"MSG_CONTENT\" TEXT, \"USER_ACCOUNT\" TEXT, \"MSG_ID\" INTEGER, \"MSG_STATUS\" TEXT, \"MSG_TITLE\" TEXT, \"MSG_TYPE\" TEXT, \"MSG_URL\" TEXT, \"ISREAD\" INTEGER, \"ISCHECK\" INTEGER, \"IS_DELETED\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageInfo entity) {
        // The statement is reused across entities and its bindings persist until cleared. This
        // reset makes each null field below, which is simply not bound, go in as SQL NULL instead
        // of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so SQLite picks the key and updateKeyAfterInsert
        // copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long creattime = entity.getCreattime();
        if (creattime != null) {
            stmt.bindLong(2, creattime);
        }
        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(3, lastModifyTime);
        }
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(4, msgContent);
        }
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(5, userAccount);
        }
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(6, msgId);
        }
        String msgStatus = entity.getMsgStatus();
        if (msgStatus != null) {
            stmt.bindString(7, msgStatus);
        }
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(8, msgTitle);
        }
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(9, msgType);
        }
        String msgUrl = entity.getMsgUrl();
        if (msgUrl != null) {
            stmt.bindString(10, msgUrl);
        }
        Boolean isread = entity.getIsread();
        if (isread != null) {
            // Stored as 1 for true and 0 for false; a null flag stays NULL, so all three states
            // survive a round trip.
            stmt.bindLong(11, isread ? 1L : 0L);
        }
        Boolean ischeck = entity.getIscheck();
        if (ischeck != null) {
            stmt.bindLong(12, ischeck ? 1L : 0L);
        }
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(13, isDeleted ? 1L : 0L);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, 0 for a plain query on
        // this table; a NULL _id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected MessageInfo readEntity(Cursor cursor, int offset) {
        // Passes all thirteen columns positionally in ordinal order. Each flag is read with
        // getShort and any non-zero value becomes true, so a stored 1 gives true, 0 gives false
        // and NULL gives null.
        return new MessageInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0,
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0,
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    /**
     * Refills an existing object in place, setting every field even when the column is NULL, so
     * nothing from its earlier state survives.
     */
    @Override
    protected void readEntity(Cursor cursor, MessageInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreattime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastModifyTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMsgContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserAccount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMsgStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsread(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIscheck(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    /**
     * rowId is what SQLite returned for the insert and equals _id because _id is the rowid;
     * writing it back lets later updates and deletes find the row by key.
     */
    @Override
    protected Long updateKeyAfterInsert(MessageInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MessageInfo entity) {
        // A null entity, or one whose id was never set, yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
