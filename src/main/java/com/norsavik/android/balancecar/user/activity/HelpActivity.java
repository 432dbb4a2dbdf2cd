/*
 * Shows the help screen, with a back icon and one entry that opens HelpInfoActivity. The entry
 * checks the network first and, when offline, shows the timeout dialog instead of navigating.
 */
package com.norsavik.android.balancecar.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.core.util.NetworkUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

/**
 * HelpActivity.java
 *
 */

public class HelpActivity extends TActivity {
    private TextView titleText;

    private ImageView backIcon;

    private RelativeLayout introLayout;

    /**
     * Created on the first offline tap and kept for later taps.
     */
    private TipDialog tipDialog;

    /**
     * @see TActivity#initData()
     */
    @Override
    public final void initData() {
        super.initData();
    }

    /**
     * @see TActivity#onViewClick(android.view.View)
     */
    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The back icon only finishes this screen.
            case R.id.common_titlebar_back_iv:
                finish();
                break;
            case R.id.fault_intro_rely:
                // Offline, the timeout dialog is shown; it is created on the first offline tap and
                // reused after, with its confirm listener set again each time.
                if(NetworkUtils.isNetworkAvailable(activity)) {
                    // Online, HelpInfoActivity opens with the open and close transitions.
                    startActivity(new Intent(activity, HelpInfoActivity.class));
                    activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }else{
                    if (null == tipDialog) {
                        tipDialog = new TipDialog(activity);
                    }
                    tipDialog.setMessage(getString(R.string.message_http_time_out));
                    // A new HelpDialogListener, holding this activity, replaces the previous one
                    // each time the dialog is shown.
                    tipDialog.clickListener = new HelpDialogListener(this);
                    // build runs on every display, after the message and listener are set and
                    // before show.
                    tipDialog.build();
                    tipDialog.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * @see TActivity#initView()
     */
    @Override
    public final void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.common_titlebar_title_tv);
        titleText.setText(R.string.help_title);

        backIcon = (ImageView) findViewById(R.id.common_titlebar_back_iv);
        // The title bar's back icon is made visible and routed to onViewClick.
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);

        introLayout = (RelativeLayout) findViewById(R.id.fault_intro_rely);
        // Clicks on the entry row also go through onViewClick, which checks the network before
        // opening the detail screen.
        introLayout.setOnClickListener(this);
    }

    /**
     * @see TActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_help;
    }


}
