package com.calnotra.qysw.uikit.ui.refresh;

import android.content.Context;

import com.calnotra.qysw.uikit.R;
import com.calnotra.qysw.uikit.ui.refresh.base.PullToRefreshBase;

public final class PullToRefreshHelper {

    /** Sets the header's and footer's pull, release and refreshing texts. */
    public static void initLabels(Context context, PullToRefreshBase<?> refreshView) {
        refreshView.headerLabels[0] = context.getString(R.string.pull_to_refresh_pull_label);
        refreshView.headerLabels[1] = context.getString(R.string.pull_to_refresh_release_label);
        refreshView.headerLabels[2] = context.getString(R.string.pull_to_refresh_refreshing_label);
        refreshView.footerLabels[0] = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
        refreshView.footerLabels[1] = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
        refreshView.footerLabels[2] = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
    }

    /** Shows the given text in the footer from now on, whatever the pull's state. */
    public static void setLoadMoreLabel(PullToRefreshBase<?> refreshView, String label) {
        refreshView.footerLabels[0] = label;
        refreshView.footerLabels[1] = label;
        refreshView.footerLabels[2] = label;
    }
}
