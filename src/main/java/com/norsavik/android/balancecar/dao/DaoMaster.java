/*
 * Creates, drops and opens the app's greenDAO schema. The static methods run each table's DDL in
 * one fixed order, and DevOpenHelper calls them when Android creates or upgrades the database
 * file. A DaoMaster built on an open database registers the five DAO classes, so newSession can
 * give each session its own configured DAOs.
 */
package com.norsavik.android.balancecar.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * greenDAO 2 master of the app's database: the five tables of the entities in model/.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Android compares this number with the version stored in the database file. Raising it makes
     * DevOpenHelper.onUpgrade run, which wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CarInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        MessageInfoDao.createTable(db, ifNotExists);
        DrivingRecordInfoDao.createTable(db, ifNotExists);
        OtherInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CarInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        MessageInfoDao.dropTable(db, ifExists);
        DrivingRecordInfoDao.dropTable(db, ifExists);
        OtherInfoDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables with the database; an upgrade drops and recreates them, losing the data.
     */
    public static class DevOpenHelper extends SQLiteOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // ifExists is true, so a table that is absent does not make the drop fail before
            // onCreate rebuilds all five.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Every DAO class must be registered here. newSession passes daoConfigMap to DaoSession,
        // which looks up each class's config there.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CarInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(MessageInfoDao.class);
        registerDaoClass(DrivingRecordInfoDao.class);
        registerDaoClass(OtherInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means that within one session, loading the same row twice returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
