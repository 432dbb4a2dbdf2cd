/*
 * Shows the installed app version and a row that opens the version introduction screen. initView
 * writes V followed by the version name from AppUtils, so a version name of 1.2.0 shows as V1.2.0.
 * Tapping the row starts VersionInfoActivity when a network is available and otherwise shows a
 * timeout tip dialog.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.core.util.AppUtils;
import com.classic.core.util.NetworkUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

/**
 * 版本页面
 */

public class VersionActivity extends TActivity {
    private LinearLayout backLayout;
    private TextView titleView;
    private ImageView logoView;
    private RelativeLayout introduceLayout;
    private TextView versionNumberView;

    private TipDialog tipDialog;

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, VersionActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_title_new_back_llay:
                finish();
                break;
            case R.id.pers_introduce:  //版本介绍
                // The network is checked at the moment of the tap, not when the screen opens.
                if(NetworkUtils.isNetworkAvailable(activity)){
                    startActivity(new Intent(this, VersionInfoActivity.class));
                }else{
                    // The dialog is created once, but its message, listener and build step run
                    // again on every tap without a network, before show.
                    if(tipDialog==null)
                        tipDialog=new TipDialog(activity);
                    tipDialog.setMessage(getString(R.string.message_http_time_out));
                    tipDialog.clickListener=new VersionDismissListener(this);
                    tipDialog.build();
                    tipDialog.show();
                }
                break;
        }
    }

    @Override
    public final void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.common_title_new_title);
        titleView.setText(R.string.title_version);
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        logoView = (ImageView) findViewById(R.id.electisan);
        versionNumberView = (TextView) findViewById(R.id.pers_vernumber);
        introduceLayout = (RelativeLayout) findViewById(R.id.pers_introduce);
        introduceLayout.setOnClickListener(this);

        //应用版本号
        versionNumberView.setText("V"+AppUtils.getVersionName(activity));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_version;
    }


}
