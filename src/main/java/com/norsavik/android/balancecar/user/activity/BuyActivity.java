/*
 * Purchase screen with two store rows. initView wires the back button and both rows to this
 * activity. onViewClick opens the shared web view screen with a URL read from SessionState's other
 * info. The URL is looked up on each tap, so it reflects what the session holds at that moment,
 * not what it held when the screen was built.
 */
package com.norsavik.android.balancecar.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.main.activity.WebViewActivity;

/**
 * Purchase screen. Each store row opens a URL supplied by SessionState's other info.
 */
public class BuyActivity extends TActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_buy;
    }

    private LinearLayout backButton;
    private TextView titleView;
    private RelativeLayout taobaoRow, youzanRow;
    @Override
    public final void initView() {
        super.initView();
        backButton = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        titleView = (TextView) findViewById(R.id.common_title_new_title);

        taobaoRow = (RelativeLayout) findViewById(R.id.buy_taobao_rlay);
        youzanRow = (RelativeLayout) findViewById(R.id.buy_zanzhushang_rlay);
        titleView.setText(getString(R.string.nav_buy));

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        taobaoRow.setOnClickListener(this);
        youzanRow.setOnClickListener(this);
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
            case R.id.buy_taobao_rlay:
                // With no other info or an empty URL, the tap does nothing.
                if (SessionState.getOtherInfo() != null && !TextUtils.isEmpty(SessionState.getOtherInfo().getTaobaoUrl())) {
                    // getOtherInfo is called again here rather than kept from the check, so the
                    // URL passed is whatever the session returns now.
                    WebViewActivity.start(activity, getString(R.string.buy_taobao), SessionState.getOtherInfo().getTaobaoUrl());
                }
                break;
            // This uses the same guard as the taobaoRow case. A null other info, or a null or
            // empty getYouzanUrl, leaves the tap without effect; the web view title comes from
            // buy_zanzhushang.
            case R.id.buy_zanzhushang_rlay:
                if (SessionState.getOtherInfo() != null && !TextUtils.isEmpty(SessionState.getOtherInfo().getYouzanUrl())) {
                    WebViewActivity.start(activity, getString(R.string.buy_zanzhushang), SessionState.getOtherInfo().getYouzanUrl());
                }
                break;
        }
    }
}
