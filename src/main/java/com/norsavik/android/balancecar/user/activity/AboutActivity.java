/*
 * About screen. The layout id goes to the TActivity base. initView finds the title, phone, back
 * and two row views and registers this activity as their click listener. onViewClick switches on
 * the clicked view's id to close the screen, open another screen, or pass the displayed phone
 * number to the dialer. start is the static entry point that opens it from another activity.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.main.activity.WebViewActivity;

public class AboutActivity extends TActivity {

    /**
     * A null activity is ignored instead of throwing.
     */
    public static void start(Activity activity) {
        if (activity != null)
            activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_about;
    }

    private LinearLayout backButton;
    private RelativeLayout officialWebRow, brandRow;

    @Override
    public final void initView() {
        super.initView();
        titleView = (TextView)findViewById(R.id.common_title_new_title);
        titleView.setText(R.string.about_title);
        // The text this view shows is what the phone case later dials.
        phoneView = (TextView) findViewById(R.id.pers_phonenumber);
        phoneView.setOnClickListener(this);

        backButton = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        officialWebRow = ((RelativeLayout) findViewById(R.id.pers_officialweb_Rely));
        officialWebRow.setOnClickListener(this);
        brandRow = (RelativeLayout) findViewById(R.id.pers_band_Rely);
        brandRow.setOnClickListener(this);
    }

    @Override
    public final void initData() {
        super.initData();
    }
    private TextView titleView;
    private TextView phoneView;

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        // Each id handled here had this activity set as its listener in initView. Any other id
        // falls through the switch after the base class has seen the click.
        switch (v.getId()) {
            case R.id.common_title_new_back_llay:
                //返回按钮
                finish();
                break;
            case R.id.pers_officialweb_Rely:{
                //官方网站
                Intent it = new Intent(this,OfficialWebActivity.class);
            startActivity(it);
        }

            break;
            // The brand row opens the shared web view screen with a fixed address and the
            // about_brand string as its title.
            case R.id.pers_band_Rely:{
                //品牌故事
                WebViewActivity.start(activity,getString(R.string.about_brand),"http://hao.360.cn/?src=lm&ls=n4e1c02049a");

            }
                break;
            case R.id.pers_phonenumber: {
                // ACTION_DIAL only fills in the dialer; the user still has to place the call. The
                // number is read from the view at tap time, so text 123 becomes tel:123.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneView.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }
            break;
        }
    }
}
