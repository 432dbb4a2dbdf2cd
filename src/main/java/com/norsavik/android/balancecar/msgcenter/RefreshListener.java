/*
 * Pull-to-refresh callback for the message list: a pull-down reloads the list, while a pull-up
 * loads nothing, shows the no-data label and ends the refresh at once.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.widget.ScrollView;

import com.norsavik.android.balancecar.R;
import com.calnotra.qysw.uikit.ui.refresh.PullToRefreshHelper;
import com.calnotra.qysw.uikit.ui.refresh.base.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final MessageCenterFragment fragment;

    RefreshListener(MessageCenterFragment msgcenterfragment) {
        fragment = msgcenterfragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> pulltorefreshbase) {
        if (pulltorefreshbase.headerLayout.isShown()) {
            // loadMode 2 makes hideLoading end the refresh header instead of dismissing the
            // loading dialog.
            fragment.loadMode = 2;
            fragment.loadMessages();
            return;
        }
        if (pulltorefreshbase.footerLayout.isShown()) {
            PullToRefreshHelper.setLoadMoreLabel(fragment.refreshView, fragment.getString(R.string.load_more_no_data));
            fragment.refreshView.onRefreshComplete();
        }
    }
}
