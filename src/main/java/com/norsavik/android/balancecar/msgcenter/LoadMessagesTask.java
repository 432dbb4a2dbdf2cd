package com.norsavik.android.balancecar.msgcenter;

import com.norsavik.android.balancecar.SessionState;

final class LoadMessagesTask implements Runnable {
    final MessageCenterFragment fragment;

    LoadMessagesTask(MessageCenterFragment msgcenterfragment) {
        fragment = msgcenterfragment;
    }

    @Override
    public final void run() {
        // Mode 1 makes hideLoading close the dialog instead of a pull refresh.
        fragment.loadMode = 1;
        // Without user info only loading is hidden. Offline only local rows load,
        // otherwise loadMessages runs.
        if (fragment.userInfo == null)
            fragment.hideLoading();
        else
        if (SessionState.isOffline())
            fragment.loadLocalMessages();
        else
            fragment.loadMessages();
    }
}
