/*
 * Started service that owns the timing of the car queries. It registers BleEventReceiver with the
 * GATT filter and creates one handler for the repeating status poll and one for the one-shot
 * delayed queries. The receiver and tasks reach these package-private fields directly. When the
 * session is online and the network is up, it starts online sync at creation. onDestroy cancels
 * all pending tasks before it unregisters the receiver. onBind returns null, so the service cannot
 * be bound.
 */
package com.norsavik.android.balancecar.common.bluetooth;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.classic.core.util.NetworkUtils;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.base.TActivity;

public class BluetoothLeService extends Service {

    public static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * pollHandler runs only pollTask. delayHandler holds serialQueryTask and refreshTask, so one
     * removeCallbacksAndMessages(null) clears both.
     */
    Handler pollHandler, delayHandler;

    /**
     * 每秒重复发送的任务
     */
    Runnable pollTask = new PollTask(this);

    Runnable serialQueryTask = new SerialQueryTask(this);

    Runnable refreshTask = new RefreshTask(this);

    /**
     * Field initializers run before onCreate, so the tasks and receiver exist before registration
     * and before any handler is made.
     */
    private BroadcastReceiver bleEventReceiver = new BleEventReceiver(this);

    @Override
    public void onCreate() {

        super.onCreate();
        // 注册各项广播接收
        registerReceiver(bleEventReceiver, TActivity.createGattFilter());

        pollHandler = new Handler();
        delayHandler = new Handler();
        if (!SessionState.isOffline() && NetworkUtils.isNetworkAvailable(this)) {
            // 同步在线数据
            BluetoothCommands.syncDrivingRecords();
            BluetoothCommands.syncCarInfos();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollHandler != null) {
            pollHandler.removeCallbacks(pollTask);
            pollHandler = null;
        }
        if (delayHandler != null) {
            // A null token removes every pending callback on this handler, both serialQueryTask and
            // refreshTask.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        // Unregistered last, after both handlers are cleared, so no late broadcast can reach a
        // null handler through this receiver.
        unregisterReceiver(bleEventReceiver);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
