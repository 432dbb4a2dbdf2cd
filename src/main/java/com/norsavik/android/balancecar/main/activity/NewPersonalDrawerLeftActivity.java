/*
 * Full-screen menu that shows the user's avatar and name, an unread message badge, and items that
 * open other screens. initData counts the current user's unread, undeleted messages into the
 * static unreadCount, which WebViewActivity lowers when it marks a message read. It also starts a
 * server fetch of OtherInfo. onResume redraws the badge, then either requests the user from the
 * server through userInfoCallback or shows the cached SessionState user. The static helpers take
 * the activity as a parameter, so code outside an instance method can show a user or store an
 * OtherInfo row.
 */
package com.norsavik.android.balancecar.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.core.util.ImageUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.dao.OtherInfoDao;
import com.norsavik.android.balancecar.model.MessageInfo;
import com.norsavik.android.balancecar.model.OtherInfo;
import com.norsavik.android.balancecar.model.UserInfo;
import com.norsavik.android.balancecar.msgcenter.MessageCenterActivity;
import com.norsavik.android.balancecar.mycar.carlist.MyCarListActivity;
import com.norsavik.android.balancecar.user.activity.AboutActivity;
import com.norsavik.android.balancecar.user.activity.HelpActivity;
import com.norsavik.android.balancecar.user.activity.PersonalInfoActivity;
import com.norsavik.android.balancecar.user.activity.ProductIntroActivity;
import com.norsavik.android.balancecar.user.activity.VersionActivity;
import com.norsavik.android.balancecar.util.Base64Codec;

import java.util.ArrayList;
import java.util.List;

public class NewPersonalDrawerLeftActivity extends TActivity {
    public static int defaultSelection = 1;
    List<OtherInfo> umInfoList;
    private ImageView headIcon;
    private ImageView headBgIcon;
    private TextView userNameView;
    private RelativeLayout myCarItem;
    private RelativeLayout msgItem;
    private RelativeLayout helpItem;
    private TextView unreadView;
    private ImageView closeIcon;
    OtherInfoDao otherInfoDao;
    /**
     * Shared by all instances. initData sets it from the database, WebViewActivity lowers it when
     * it marks a message read, and updateUnreadBadge reads it.
     */
    public static int unreadCount;
    private MessageInfoDao messageDao = CarApplication.getDaoSession().messageInfoDao;
    private RelativeLayout versionItem;
    private RelativeLayout aboutItem;
    private RelativeLayout buyItem;
    private RelativeLayout introItem;
    JsonCallback userInfoCallback = new LeftDrawerCallback(this);

    /**
     * A null user or an empty head string falls back to the default head and background images.
     * Otherwise the decoded head is drawn as a circle and also blurred into the background.
     */
    private void showUserInfo(UserInfo info) {
        if (info == null) {
            userNameView.setText("");
            headIcon.setImageBitmap(ImageUtils.toCircle(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_user_head)));
            headBgIcon.setImageResource(R.mipmap.icon_user_head_bg);
        } else {
            if (TextUtils.isEmpty(info.getUserHead())) {
                headIcon.setImageBitmap(ImageUtils.toCircle(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_user_head)));
                headBgIcon.setImageResource(R.mipmap.icon_user_head_bg);
            } else {
                // The user head string holds the image bytes in Base64.
                byte[] bs = Base64Codec.decode(info.getUserHead());
                Bitmap map = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                headIcon.setImageBitmap(ImageUtils.toCircle(map));
                // Blur the avatar for the header background
                Bitmap blurred = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
                RenderScript script = RenderScript.create(context);
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                Allocation input = Allocation.createFromBitmap(script, map);
                Allocation output = Allocation.createFromBitmap(script, blurred);
                // A radius of 10 lies within the range of up to 25 that ScriptIntrinsicBlur
                // accepts.
                blur.setRadius(10.0F);
                blur.setInput(input);
                blur.forEach(output);
                // copyTo moves the blurred pixels from the allocation back into the bitmap before
                // it is shown.
                output.copyTo(blurred);
                map.recycle();
                // Releases the RenderScript context that was created for this one blur.
                script.destroy();
                headBgIcon.setImageDrawable(new BitmapDrawable(blurred));
            }
            // The nickname is shown when set, and the account is shown when the nickname is empty.
            if (TextUtils.isEmpty(info.getNickName())) {
                userNameView.setText(info.getUserAccount());
            } else {
                userNameView.setText(info.getNickName());
            }
        }
    }

    /**
     * Keeps at most one stored OtherInfo row. The update flag is false only when the stored upload
     * time equals the new one and the stored row was not flagged. Example: stored T and false,
     * incoming T gives false. Incoming T2, or stored flag true, gives true. A row that is not an
     * update keeps the stored download state, so a manual already downloaded is not fetched again.
     */
    static void saveOtherInfo(NewPersonalDrawerLeftActivity activity, OtherInfo info) {
        // Reloaded from the database on each call, so the comparison below sees the row stored by
        // the previous call.
        activity.umInfoList = activity.otherInfoDao.loadAll();
        if (activity.umInfoList.size() > 0) {
            OtherInfo saved = activity.umInfoList.get(0);
            // Unchanged upload time and already seen: not an update
            if (saved.getUmUploadTime() == info.getUmUploadTime() && !saved.getUmIsUpdate()) {
                info.setUmIsUpdate(false);
                info.setUmIsDownloadFinish(saved.getUmIsDownloadFinish());
            } else {
                info.setUmIsUpdate(true);
            }
            // Runs only after the stored row's values have been copied into info above.
            activity.otherInfoDao.deleteAll();
        } else {
            // An empty table counts as an update, so the first row ever stored is flagged.
            info.setUmIsUpdate(true);
        }
        activity.otherInfoDao.insert(info);
        // SessionState is updated too. The buy item in onViewClick reads it.
        SessionState.setOtherInfo(info);
    }

    static void showUserInfo(NewPersonalDrawerLeftActivity activity, UserInfo info) {
        activity.showUserInfo(info);
    }

    /**
     * Zero or a negative count hides the badge, and counts above 99 are capped. Example: 150 shows
     * "99", and 7 shows "7".
     */
    private void updateUnreadBadge() {
        if (unreadCount <= 0) {
            unreadView.setVisibility(View.GONE);
        } else {
            if (unreadCount > 99) {
                unreadView.setText("99");
            } else {
                unreadView.setText("" + unreadCount);
            }
            unreadView.setVisibility(View.VISIBLE);
        }
    }

    private void loadOtherInfo() {
        // The buy item calls this again when SessionState has no OtherInfo yet.
        ServerApi.fetchOtherInfo(activity, new LeftDrawerInfoCallback(this));
    }

    @Override
    public final void initData() {
        super.initData();
        umInfoList = new ArrayList<>();
        // Assigned before loadOtherInfo starts the request, so saveOtherInfo has a DAO to use.
        otherInfoDao = CarApplication.getDaoSession().otherInfoDao;
        UserInfo info = SessionState.getUser();
        // Without a logged-in user, unreadCount keeps its previous static value.
        if (info != null) {
            // A message counts as unread when it matches the user's account, is not deleted and is
            // not read.
            List<MessageInfo> infoList = messageDao.queryBuilder().where(MessageInfoDao.Properties.UserAccount.eq(info.getUserAccount()), MessageInfoDao.Properties.IsDeleted.eq(false), MessageInfoDao.Properties.Isread.eq(false)).list();
            if (infoList != null) {
                unreadCount = infoList.size();
            }
        }
        loadOtherInfo();
    }

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        // initView registers this activity as the click listener for each of these views, so one
        // switch serves the whole menu.
        switch (v.getId()) {
            case R.id.nav_left_main_close_iv:
                finish();
                break;
            case R.id.nav_left_main_head_iv:
                PersonalInfoActivity.start(activity);
                break;
            case R.id.nav_left_main_item_mycar:
                MyCarListActivity.launch(this);
                break;
            case R.id.nav_left_main_item_msg:
                MessageCenterActivity.start(activity);
                break;
            case R.id.nav_left_main_item_intro:
                ProductIntroActivity.start(activity);
                break;
            case R.id.nav_left_main_item_buy:
                // With no OtherInfo yet, the tap only starts a fetch. A later tap opens the page
                // once it has loaded.
                if (SessionState.getOtherInfo() == null) {
                    loadOtherInfo();
                } else {
                    WebViewActivity.start(activity, getString(R.string.buy_zanzhushang), SessionState.getOtherInfo().getYouzanUrl());
                }
                break;
            case R.id.nav_left_main_item_version:
                VersionActivity.start(activity);
                break;
            case R.id.nav_left_main_item_about:
                AboutActivity.start(activity);
                break;
            case R.id.nav_left_main_item_help:
                startActivity(new Intent(activity, HelpActivity.class));
                break;
        }
    }

    @Override
    public final void initView() {
        super.initView();
        headIcon = (ImageView) findViewById(R.id.nav_left_main_head_iv);
        userNameView = (TextView) findViewById(R.id.nav_left_main_user_name_tv);
        myCarItem = (RelativeLayout) findViewById(R.id.nav_left_main_item_mycar);
        msgItem = (RelativeLayout) findViewById(R.id.nav_left_main_item_msg);
        helpItem = (RelativeLayout) findViewById(R.id.nav_left_main_item_help);
        versionItem = (RelativeLayout) findViewById(R.id.nav_left_main_item_version);
        aboutItem = (RelativeLayout) findViewById(R.id.nav_left_main_item_about);
        introItem = (RelativeLayout) findViewById(R.id.nav_left_main_item_intro);
        buyItem = (RelativeLayout) findViewById(R.id.nav_left_main_item_buy);
        unreadView = (TextView) findViewById(R.id.nav_left_main_msg_unread_tv);
        closeIcon = (ImageView) findViewById(R.id.nav_left_main_close_iv);
        headBgIcon = (ImageView) findViewById(R.id.nav_left_main_head_bg_iv);
        headIcon.setOnClickListener(this);
        myCarItem.setOnClickListener(this);
        msgItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        introItem.setOnClickListener(this);
        buyItem.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        updateUnreadBadge();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.nav_left_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on each return, since unreadCount can change while another screen is on top.
        updateUnreadBadge();
        // When stale, the user is fetched from the server. Otherwise the cached user is shown.
        // markReady runs in both cases.
        if (SessionState.isUserInfoStale()) {
            ServerApi.getUserInfo(activity, userInfoCallback);
        } else {
            showUserInfo(SessionState.getUser());
        }
        SessionState.markReady();
    }

}
