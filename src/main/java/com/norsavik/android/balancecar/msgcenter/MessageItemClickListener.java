/*
 * Handles a tap on a message row: an unread message is marked read in memory and in the database,
 * lowering the static unread count, and then either a web page or the details screen opens.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.main.activity.WebViewActivity;
import com.norsavik.android.balancecar.model.MessageInfo;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageCenterFragment fragment;

    MessageItemClickListener(MessageCenterFragment msgcenterfragment)
    {
        fragment = msgcenterfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MessageInfo message = fragment.messages.get(position);
        if (!message.getIsread())
        {
            NewPersonalDrawerLeftActivity.unreadCount--;
            message.setIsread(true);
            fragment.messageDao.update(message);
            fragment.adapter.notifyDataSetChanged();
        }
        // Type "1" opens the message URL in WebViewActivity; any other type sends the message,
        // already marked read, to MsgDetailsActivity, which therefore does not lower the count
        // again.
        if (message.getMsgType().equals("1")) {
            WebViewActivity.start(fragment.activity, message.getMsgTitle(), message.getMsgUrl());
        }
        else
        {
            Intent intent = new Intent(fragment.activity, MsgDetailsActivity.class);
            intent.putExtra("msginfo", message);
            fragment.startActivity(intent);
        }
    }
}
