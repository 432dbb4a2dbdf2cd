package com.norsavik.android.balancecar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothCommands;
import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;
import com.norsavik.android.balancecar.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import carserver.CarServer;

/** The jobs' round trips through ServerApi and the app's callbacks against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    private static final String ACCOUNT = "rider@mail.example";
    private final List<Object> got = new ArrayList<>();
    private CarServer server;

    private final ResultCallback result = new ResultCallback() {
        @Override
        public void onSuccess() {
            got.add("ok");
        }

        @Override
        public void onError(int code, String msg) {
            got.add(code + " " + msg);
        }

        @Override
        public void onHttpError(int code) {
            got.add("http " + code);
        }
    };

    private <T> JsonCallback<T> json(Type type) {
        return new JsonCallback<T>() {
            @Override
            public void onSuccess(T answer) {
                got.add(answer);
            }

            @Override
            public Type getDataType() {
                return type;
            }

            @Override
            public void onError(int code, String msg) {
                got.add(code + " " + msg);
            }

            @Override
            public void onHttpError(int code) {
                got.add("http " + code);
            }
        };
    }

    @Before
    public void startServer() throws Exception {
        server = CarServer.start(0);
        // CarApplication has loaded ServerApi already, so its address is set here.
        Field baseUrl = ServerApi.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(null, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends one request and returns its answer, handled on the main looper. */
    private Object answer(Runnable request) throws InterruptedException {
        got.clear();
        request.run();
        AppHost.await(() -> !got.isEmpty());
        return got.get(0);
    }

    /** Registers by the code the server printed, as RegisterActivity does; returns the code. */
    private String register() throws InterruptedException {
        assertEquals("ok", answer(() -> ServerApi.sendRegCode(null, ACCOUNT, result)));
        String code = server.codeFor(ACCOUNT);
        ServerApi.setUserAccount(ACCOUNT);
        ServerApi.resetDataKey();
        UserInfo user = (UserInfo) answer(() -> ServerApi.registerUser(null, code, json(UserInfo.class)));
        assertEquals(ACCOUNT, user.getUserAccount());
        ServerApi.setDataKey(user.getKey());
        return code;
    }

    private UserInfo login(String password) throws InterruptedException {
        ServerApi.resetDataKey(); // as NewLoginActivity does before a login
        Object answer = answer(() -> ServerApi.login(null, ACCOUNT, password, json(UserInfo.class)));
        return answer instanceof UserInfo ? (UserInfo) answer : null;
    }

    @Test
    public void registerLogInWrongPasswordAndStaleKeyBroadcast() throws Exception {
        String code = register();
        assertEquals("103 Wrong password", answer(() -> ServerApi.login(null, ACCOUNT, "wrong", json(UserInfo.class))));
        String mine = login(code).getKey();

        // Another device logs in: this one's key is stale, answered 201 and broadcast, no hook called.
        assertNotEquals(mine, login(code).getKey());
        ServerApi.setDataKey(mine);
        got.clear();
        ServerApi.modifyUserInfo(null, null, "Rider", null, 0L, null, null, null, null, result);
        Application app = RuntimeEnvironment.getApplication();
        AppHost.await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(got.isEmpty());
        assertEquals("com.hzdracom.okbalancecar.ACTION_OTHER_LOGIN", sent.get(0).getAction());
        assertEquals("Your account has signed in on another device", sent.get(0).getStringExtra("other_login_data_parmas"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void carAndRideUploadedBySyncAndListedBack() throws Exception {
        register();
        CarApplication.getDaoSession().carInfoDao.insert(new CarInfo(null, 0, "", ACCOUNT, "SN0001", "Car-07", "0000", 3, 12.5, 0, 0, "0", false, 0));
        CarApplication.getDaoSession().drivingRecordInfoDao.insert(new DrivingRecordInfo(null, 0, ACCOUNT, "SN0001", 12, 18, 30, 600, 1L, false, false));
        BluetoothCommands.syncCarInfos();
        BluetoothCommands.syncDrivingRecords();
        AppHost.await(() -> CarApplication.getDaoSession().drivingRecordInfoDao.count() == 0
                && CarApplication.getDaoSession().carInfoDao.loadAll().get(0).getHasSync());

        List<CarInfo> cars = (List<CarInfo>) answer(() -> ServerApi.getUserCars(null, json(new TypeToken<List<CarInfo>>() { }.getType())));
        assertEquals(1, cars.size());
        assertEquals("Car-07", cars.get(0).getCarName());
        assertEquals(12.5, cars.get(0).getCarMileage(), 0.001);
        Type rideList = new TypeToken<List<DrivingRecordInfo>>() { }.getType();
        List<DrivingRecordInfo> rides = (List<DrivingRecordInfo>) answer(() -> ServerApi.getDrivingRecords(null, "SN0001", json(rideList)));
        assertEquals(1, rides.size());
        assertEquals(30, rides.get(0).getDriveMileage(), 0.001);
        assertEquals(600, rides.get(0).getDriveTime());
        assertEquals(0, ((List<?>) answer(() -> ServerApi.getDrivingRecords(null, "SN0002", json(rideList)))).size());
    }

    @Test
    public void profileEditReadBackAndPasswordChangeChecksTheOldOne() throws Exception {
        String code = register();
        assertEquals("ok", answer(() -> ServerApi.modifyUserInfo(null, "13800000000", "Rider", "Ann Lee", 946684800000L, "1", null, null, null, result)));
        UserInfo user = (UserInfo) answer(() -> ServerApi.getUserInfo(null, json(UserInfo.class)));
        assertEquals("Rider", user.getNickName());
        assertEquals("13800000000", user.getUserPhone());
        assertEquals(Long.valueOf(946684800000L), user.getUserBirthday());
        assertEquals(Integer.valueOf(1), user.getUserSex());

        assertEquals("106 The old password is wrong", answer(() -> ServerApi.modifyUserPassword(null, "wrong", "secret2", result)));
        assertEquals("ok", answer(() -> ServerApi.modifyUserPassword(null, code, "secret2", result)));
        assertNull(login(code));
        assertEquals(ACCOUNT, login("secret2").getUserAccount());
    }
}
