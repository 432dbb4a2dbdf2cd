/*
 * Base for screens that share a title bar with personal, setting and car info icons above a
 * content area. initView binds the title bar views. It then passes the drawer LinearLayout to
 * onDrawerReady, and only after that replaces the content container's children with the view from
 * createContentView. openDrawer disables the personal icon and starts
 * NewPersonalDrawerLeftActivity, and onResume enables the icon again.
 */
package com.norsavik.android.balancecar.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.device.activity.DeviceSettingActivity;

public abstract class NewPersonalDrawerBaseActivity extends TActivity {
    protected TextView titleView;
    protected TextView subtitleView;
    protected ImageView detectCarTitleIcon;
    protected ImageView personalIcon;
    protected ImageView settingIcon;
    protected  ImageView carInfoIcon;
    protected RelativeLayout titleBarLayout;
    private RelativeLayout baseLayout;
    private LinearLayout drawerLayout;

    protected abstract void onDrawerReady(LinearLayout frameLayout);

    protected abstract String getTitleText();

    protected abstract View createContentView();


    /**
     * Disabling the icon before the launch keeps a quick second tap from opening the drawer screen
     * twice. onResume turns it back on when this screen returns.
     */
    protected void openDrawer() {
        personalIcon.setEnabled(false);
        Intent intent;
        intent = new Intent(this, NewPersonalDrawerLeftActivity.class);
        startActivity(intent);
    }
    protected void openSettings() {
        DeviceSettingActivity.start(activity);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon takes no room in the title bar.
     */
    protected final void setSettingVisible(boolean visible) {
        settingIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected final void setCarInfoVisible(boolean visible){
        carInfoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected final void showTitleBar() {
        titleBarLayout.setVisibility(View.VISIBLE);
    }

    protected final void showSubtitle() {
        subtitleView.setVisibility(View.VISIBLE);
    }

    protected void closeCarInfo() {
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        drawerLayout = (LinearLayout) findViewById(R.id.new_personal_drawer_ll);
        titleView = (TextView) findViewById(R.id.common_titlebar_title_tv);
        // getTitleText runs before createContentView, so a subclass's result must not rely on
        // fields it sets there.
        titleView.setText(getTitleText());
        personalIcon = (ImageView) findViewById(R.id.common_titlebar_personal_iv);
        personalIcon.setVisibility(View.VISIBLE);
        personalIcon.setOnClickListener(new FirstMenuClickListener(this));
        settingIcon = (ImageView) findViewById(R.id.common_titlebar_setting_iv);
        settingIcon.setOnClickListener(new SecondMenuClickListener(this));
        carInfoIcon = (ImageView) findViewById(R.id.common_titlebar_carinfo_iv);
        carInfoIcon.setOnClickListener(new ThirdMenuClickListener(this));
        subtitleView = (TextView) findViewById(R.id.common_titlebar_layout2_text);
        subtitleView.setVisibility(View.GONE);
        detectCarTitleIcon = (ImageView) findViewById(R.id.common_titlebar_detectcar_title_tv);
        detectCarTitleIcon.setVisibility(View.GONE);
        titleBarLayout = (RelativeLayout) findViewById(R.id.common_titlebar_layout1);

        // Called after every title bar view is bound, so the subclass may call showTitleBar or
        // showSubtitle here.
        onDrawerReady(drawerLayout);

        // content
        baseLayout = (RelativeLayout) findViewById(R.id.new_personal_drawer_base_layout);
        // Old children are removed so a repeated initView does not stack a second content view.
        if (baseLayout.getChildCount() > 0) {
            baseLayout.removeAllViews();
        }

        View view = createContentView();
        baseLayout.addView(view);
    }


    @Override
    public final int getLayoutId() {
        // This layout must contain every id that initView looks up, since each found view is
        // dereferenced right away.
        return R.layout.new_activity_personal_drawer_base;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // personalIcon is bound in initView, so initView must run before the first onResume.
        personalIcon.setEnabled(true);

    }
}
