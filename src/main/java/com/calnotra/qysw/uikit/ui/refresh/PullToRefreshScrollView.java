package com.calnotra.qysw.uikit.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calnotra.qysw.uikit.ui.refresh.base.PullToRefreshBase;

/** Pull to refresh around a ScrollView that holds the XML content. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }
}
