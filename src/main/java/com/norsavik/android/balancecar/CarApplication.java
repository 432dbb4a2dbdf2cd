/*
 * Sets up app-wide services when the process starts and exposes them through static getters, which
 * return null until onCreate has run. onCreate stores the application context first, then opens
 * the writable database named balancecar-db, wraps it in a DaoMaster and keeps the single
 * DaoSession it creates. It then starts the push service, logging, storage directories and the
 * preference store, calls initialize on the BluetoothGattManager singleton and calls
 * ServerApi.resetDataKey. logout disconnects Bluetooth, turns the adapter off and clears
 * SessionState.
 */
package com.norsavik.android.balancecar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.pushservice.PushManager;
import com.classic.core.log.LoggerFactory;
import com.classic.core.util.PrefsStore;
import com.classic.core.util.StorageDirs;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.dao.DaoMaster;
import com.norsavik.android.balancecar.dao.DaoSession;

public class CarApplication extends Application {

    private static Context appContext = null;
    private static DaoSession daoSession;
    private static SQLiteDatabase database;
    private static PrefsStore shareStore;

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Reads the stored application context, so calling this before onCreate throws a
     * NullPointerException; the message travels as a string extra on the broadcast intent.
     */
    public static void sendOtherLoginBroadcast(String message){
        Intent intent = new Intent("com.hzdracom.okbalancecar.ACTION_OTHER_LOGIN");
        intent.putExtra("other_login_data_parmas",message);
        appContext.sendBroadcast(intent);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static PrefsStore getShareStore() {
        return shareStore;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Assigned before the other steps because the preference store below and the static
        // broadcast helper both read it.
        appContext = getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getApplicationContext(), "balancecar-db");
        database = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");
        LoggerFactory.create("balanceCar");
        StorageDirs.init();
        shareStore = new PrefsStore(appContext, "balance_share");

        BluetoothGattManager.getInstance().initialize();

        ServerApi.resetDataKey();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static void logout(){
        BluetoothGattManager.getInstance().disconnect();
        // The adapter is checked for null first, and disable is called only while it is enabled.
        if(BluetoothGattManager.getInstance().getBluetoothAdapter()!=null&&
                BluetoothGattManager.getInstance().getBluetoothAdapter().isEnabled()){
            BluetoothGattManager.getInstance().getBluetoothAdapter().disable();
        }
        SessionState.reset();
    }
}
