package com.calnotra.qysw.uikit.ui.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calnotra.qysw.uikit.ui.refresh.base.PullToRefreshBase;

/** Pull to refresh around a ScrollView that holds the XML content. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's fillViewport is meant for the scroll view: a list in it then fills the page.
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.fillViewport});
        refreshableView.setFillViewport(values.getBoolean(0, false));
        values.recycle();
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }
}
