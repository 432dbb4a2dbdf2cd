/*
 * Details screen for one message: initData reads the MessageInfo passed under "msginfo" and, if it
 * is still unread, marks it read, saves it and lowers the static unread count; initView then shows
 * its title and content under a fixed header.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.activity.BaseActivity;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.model.MessageInfo;

public class MsgDetailsActivity extends BaseActivity {
    private TextView headerTitleView;
    private TextView contentView;
    private TextView titleView;
    private LinearLayout backLayout;
    private MessageInfoDao messageDao;
    private MessageInfo message = null;

    public MsgDetailsActivity() {
        // Fetched in the constructor so it is ready when initData updates the message.
        messageDao = CarApplication.getDaoSession().messageInfoDao;
    }

    @Override
    public final void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // With no extras, or extras without "msginfo", message stays null.
        if (bundle != null) {
            if (bundle.containsKey("msginfo")) {
                message = (MessageInfo) bundle.getSerializable("msginfo");
            }

            if (message != null && !message.getIsread()) {
                NewPersonalDrawerLeftActivity.unreadCount--;
                message.setIsread(true);
                messageDao.update(message);
            }
        }


    }

    @Override
    public final void initView() {
        super.initView();
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new MsgDetailsCloseListener(this));
        headerTitleView = (TextView) findViewById(R.id.common_title_new_title);
        headerTitleView.setText(R.string.msg_detail_title);
        contentView = (TextView) findViewById(R.id.msgdetails_content);
        // message is dereferenced here, so the screen must be started with a MessageInfo under
        // "msginfo", as MessageItemClickListener and NotificationClickReceiver do.
        contentView.setText(message.getMsgContent());
        titleView = (TextView) findViewById(R.id.msgdetails_title);
        titleView.setText(message.getMsgTitle());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_msg_details;
    }

}
