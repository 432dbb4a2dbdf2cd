/*
 * Builds one DAO per table for a session, each on a cloned DaoConfig with its own identity scope.
 * Each DAO is registered under its entity class so the generic session methods find the right
 * table. Sessions made by the same DaoMaster share the database but not their cached objects.
 */
package com.norsavik.android.balancecar.dao;

import android.database.sqlite.SQLiteDatabase;

import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;
import com.norsavik.android.balancecar.model.MessageInfo;
import com.norsavik.android.balancecar.model.OtherInfo;
import com.norsavik.android.balancecar.model.UserInfo;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One DAO per table, read by the callers as fields.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Assigned once in the constructor and never replaced.
     */
    public final CarInfoDao carInfoDao;
    public final UserInfoDao userInfoDao;
    public final MessageInfoDao messageInfoDao;
    public final DrivingRecordInfoDao drivingRecordInfoDao;
    public final OtherInfoDao otherInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        carInfoDao = new CarInfoDao(config(daoConfigMap, CarInfoDao.class, type), this);
        userInfoDao = new UserInfoDao(config(daoConfigMap, UserInfoDao.class, type), this);
        messageInfoDao = new MessageInfoDao(config(daoConfigMap, MessageInfoDao.class, type), this);
        drivingRecordInfoDao = new DrivingRecordInfoDao(config(daoConfigMap, DrivingRecordInfoDao.class, type), this);
        otherInfoDao = new OtherInfoDao(config(daoConfigMap, OtherInfoDao.class, type), this);

        // Maps each entity class to its DAO, so a call such as insert(entity) on the session
        // reaches the matching table.
        registerDao(CarInfo.class, carInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(DrivingRecordInfo.class, drivingRecordInfoDao);
        registerDao(OtherInfo.class, otherInfoDao);
    }

    /**
     * A session's own copy of a DAO's config, with its own identity scope.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so the identity scope set below belongs to this session alone, and the master's
        // map stays unchanged for later sessions. A DAO class missing from the map makes get
        // return null, and this line then throws.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }
}
