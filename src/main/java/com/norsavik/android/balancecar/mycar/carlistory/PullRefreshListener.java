/*
 * Handles pull-to-refresh on the record list. A header pull reloads the records, and a footer pull
 * only stops the spinner, because there are no further pages to load.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import android.widget.ScrollView;

import com.calnotra.qysw.uikit.ui.refresh.base.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final MyCarListoryFragment fragment;

    PullRefreshListener(MyCarListoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The visible layout tells which end was pulled, since the callback does not say so.
        if (refreshView.headerLayout.isShown()) {
            fragment.requestRecords();
        } else if (refreshView.footerLayout.isShown()) {
            fragment.refreshView.onRefreshComplete();
        }
    }
}
