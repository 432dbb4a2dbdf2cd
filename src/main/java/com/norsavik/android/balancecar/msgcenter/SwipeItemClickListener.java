/*
 * Runs when a row is swiped and deletes it at once, without the confirm dialog: the position is
 * stored in the fragment, an unread message lowers the static unread count, the row is flagged
 * deleted in the database and removed from the shared list, and the edit button stays visible only
 * while rows remain.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.view.View;

import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuListView;

final class SwipeItemClickListener implements SwipeMenuListView.OnItemSwipeListener {
    final MessageCenterFragment fragment;

    SwipeItemClickListener(MessageCenterFragment msgcenterfragment) {
        fragment = msgcenterfragment;
    }

    @Override
    public final void onItemSwipe(int position) {
        fragment.swipePosition = position;

        if (!fragment.messages.get(fragment.swipePosition).getIsread()) {
            NewPersonalDrawerLeftActivity.unreadCount--;
        }

        fragment.messages.get(fragment.swipePosition).setIsDeleted(true);
        fragment.messageDao.update(fragment.messages.get(fragment.swipePosition));
        fragment.messages.remove(fragment.swipePosition);

        if (fragment.messages.size() == 0) {
            fragment.rightActionText.setVisibility(View.GONE);
        } else {
            fragment.rightActionText.setVisibility(View.VISIBLE);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
