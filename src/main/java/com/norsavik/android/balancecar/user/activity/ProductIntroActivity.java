/*
 * Shows the product introduction menu, whose rows open a demonstration video, a test report or an
 * after-sales PDF. onResume takes the current OtherInfo from SessionState. onViewClick opens the
 * video or report address in WebViewActivity only when that info exists and the address is
 * non-empty; otherwise the tap does nothing. The after-sales row always opens PDFReadingActivity
 * with a fixed file name, whatever OtherInfo holds.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.dao.OtherInfoDao;
import com.norsavik.android.balancecar.main.activity.WebViewActivity;
import com.norsavik.android.balancecar.model.OtherInfo;

//产品介绍
public class ProductIntroActivity extends TActivity {
    private LinearLayout backLayout;
    private TextView titleView;
    private RelativeLayout videoLayout;
    private RelativeLayout testReportLayout;
    private RelativeLayout afterSalesLayout;
    /**
     * Null until the first onResume, and null again whenever the session holds none; both web rows
     * check it before use.
     */
    private OtherInfo productInfo;
    private OtherInfoDao otherInfoDao;
    /**
     * File name passed to PDFReadingActivity for the after-sales row.
     */
    private String afterSalesPdfName = "shouhou.pdf";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ProductIntroActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public final void initData() {
        super.initData();
    }


    @Override
    public final void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.product_intro_video_rlay://功能演示视频
                // A null info or an empty video address makes the tap do nothing; the report row
                // below follows the same rule.
                if (productInfo!=null&&!TextUtils.isEmpty(productInfo.getFunctionVideo()))
                    WebViewActivity.start(activity,getString(R.string.product_intro_video),productInfo.getFunctionVideo());
                break;
            case R.id.product_intro_test_rlay: //第三方检验报告
                if (productInfo!=null&&!TextUtils.isEmpty(productInfo.getEvalReport()))
                    WebViewActivity.start(activity,getString(R.string.product_intro_test),productInfo.getEvalReport());
                break;
            case R.id.product_intro_shouhou_rlay: //保修条例
                PDFReadingActivity.start(activity,afterSalesPdfName);
                break;
            case R.id.common_title_new_back_llay:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public final void initView() {
        super.initView();
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        titleView = (TextView) findViewById(R.id.common_title_new_title);
        videoLayout = (RelativeLayout) findViewById(R.id.product_intro_video_rlay);
        testReportLayout = (RelativeLayout) findViewById(R.id.product_intro_test_rlay);
        afterSalesLayout = (RelativeLayout) findViewById(R.id.product_intro_shouhou_rlay);


        titleView.setText(getString(R.string.nav_intro));
        backLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        testReportLayout.setOnClickListener(this);
        afterSalesLayout.setOnClickListener(this);


    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_product_intro;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so a change to the session made while another screen was in
        // front is picked up when the user comes back.
        otherInfoDao = CarApplication.getDaoSession().otherInfoDao;
        productInfo = SessionState.getOtherInfo();
    }
}
