/*
 * Launch screen. initData reads the stored first-entry flag, applies
 * LocaleUtils.ensureEnglishUnlessChinese and passes the resulting language code to ServerApi.
 * initView posts SplashJumpTask after 200 ms. For permission request 11, a grant posts the same
 * task and a denial finishes this screen.
 */
package com.norsavik.android.balancecar.main.activity;

import android.content.pm.PackageManager;
import android.os.Handler;

import com.classic.core.activity.BaseActivity;
import com.classic.core.util.LocaleUtils;
import com.classic.core.util.PrefsStore;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ServerApi;

/**
 * 应用开屏
 */

public class SplashActivity extends BaseActivity {

    /**
     * Starts true and is overwritten from preferences in initData.
     */
    public static boolean isFirstEnter = true;

    PrefsStore prefs;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final void initView() {
        super.initView();
        // Navigation is scheduled straight from initView. The result for permission request 11
        // leads to the same jump.
        gotoMain();
    }

    @Override
    public final void initData() {
        super.initData();
        prefs = new PrefsStore(activity, "SplashActivity");
        isFirstEnter = prefs.getBoolean("isFristEnter");
        LocaleUtils.ensureEnglishUnlessChinese(activity);
        ServerApi.setLanguageType(LocaleUtils.getLanguageCode(activity));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11) {
            // An empty result array, as when the request is cancelled, counts as denied and
            // finishes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoMain();
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void gotoMain() {
        // new Handler() binds to the calling thread's looper, here the main thread, so the jump
        // task runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new SplashJumpTask(this), 200L);
    }

}
