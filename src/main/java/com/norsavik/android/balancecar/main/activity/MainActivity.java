/*
 * Hosts the main screen on top of the drawer base class: it keeps the drawer layout handed to
 * onDrawerReady in a static field and supplies a content view whose container gets a
 * DetectCarFragmentNew. onCreate starts BluetoothLeService, and onDestroy stops it and calls
 * CarApplication.logout. initData checks MessageNotifier for a pending push message, saves it
 * under the current user, and opens it in WebViewActivity or MsgDetailsActivity by its type. The
 * back key runs a two-press exit through the fields of backPressHelper, which createContentView
 * creates.
 */
package com.norsavik.android.balancecar.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.classic.core.util.DoubleClickHelper;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothLeService;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.detect.fragment.DetectCarFragmentNew;
import com.norsavik.android.balancecar.model.MessageInfo;
import com.norsavik.android.balancecar.msgcenter.MessageNotifier;
import com.norsavik.android.balancecar.msgcenter.MsgDetailsActivity;

public class MainActivity extends NewPersonalDrawerBaseActivity {

    /**
     * Static, so it holds the layout of the most recent instance that ran onDrawerReady.
     */
    public static LinearLayout contentLayout;
    private DetectCarFragmentNew detectFragment;
    private CarHolder carHolder;
    private MessageInfo pushMessage;
    private DoubleClickHelper backPressHelper;
    private MessageInfoDao messageDao = CarApplication.getDaoSession().messageInfoDao;
    JsonCallback loadCallback = new MainActivityCallback(this);
    /**
     * CLEAR_TOP with SINGLE_TOP finishes activities above an existing instance and hands the
     * intent to it, instead of stacking a second main screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected final void onDrawerReady(LinearLayout frameLayout) {
        // The base class calls this from initView after it binds titleBarLayout, so showTitleBar
        // below can use that view.
        contentLayout = frameLayout;
        contentLayout.setBackgroundResource(R.mipmap.person_center_bg);
        showTitleBar();
    }

    @Override
    protected final void openDrawer() {
        super.openDrawer();
    }

    @Override
    protected final View createContentView() {
        // Inflated with no parent because the base class adds the returned view to its own
        // container. backPressHelper is created here, so onKeyDown needs createContentView to have
        // run first.
        View view = LayoutInflater.from(this).inflate(R.layout.common_layout, null);
        backPressHelper = new DoubleClickHelper(this);
        carHolder = new CarHolder();
        detectFragment = new DetectCarFragmentNew();
        addFragment(R.id.common_container, detectFragment);
        return view;
    }

    @Override
    public final void initData() {
        super.initData();
        // The flag is cleared right after the message is read, so a later initData does not open
        // the same message again.
        if (MessageNotifier.loginPending == true){
            pushMessage = MessageNotifier.getInstance(activity).message;
            MessageNotifier.loginPending = false;
            if (pushMessage != null) {
                // Needs a logged-in user, since getUser() is dereferenced here.
                pushMessage.setUserAccount(SessionState.getUser().getUserAccount());
                messageDao.update(pushMessage);
            }
            if (pushMessage == null) {
                return;
            }
            // Type "1" opens the message page in WebViewActivity, which takes the URL and title
            // from the msginfo extra. Types "0", "2" and "3" open MsgDetailsActivity, and any
            // other type opens nothing.
            if (pushMessage.getMsgType().equals("1")) {
                Intent intent;
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("0", pushMessage.getMsgTitle());
                intent.putExtra("1", pushMessage.getMsgUrl());
                intent.putExtra("msginfo", pushMessage);
                startActivity(intent);
            } else if (pushMessage.getMsgType().equals("0") || pushMessage.getMsgType().equals("3") || pushMessage.getMsgType().equals("2")) {
                Intent intent;
                intent = new Intent(this, MsgDetailsActivity.class);
                intent.putExtra("msginfo", pushMessage);
                startActivity(intent);
            }
        }
    }

    @Override
    protected final String getTitleText() {
        // The empty string leaves the title bar text blank. The base class sets it in initView.
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and returns true. Any other key returns false, so it is left to
        // default handling.
        boolean handled = true;
        DoubleClickHelper helper = this.backPressHelper;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            handled = false;
        } else if (helper.backPressed) {
            // Second back press within the delay: leave the app
            helper.handler.removeCallbacks(helper.resetTask);
            if (helper.toast != null) {
                helper.toast.cancel();
            }
            // A second back press before the reset task runs finishes the activity. A first press
            // shows the toast and arms the reset task for intervalMillis.
            helper.activity.finish();
        } else {
            helper.backPressed = true;
            helper.toast.show();
            helper.handler.postDelayed(helper.resetTask, helper.intervalMillis);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with stopService in onDestroy, so the service runs while this activity exists.
        startService(new Intent(this, BluetoothLeService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because logout runs on destroy, finishing this screen, including by the second back
        // press, ends the session.
        stopService(new Intent(this, BluetoothLeService.class));
        CarApplication.logout();
    }


    public final class CarHolder {
    }
}
