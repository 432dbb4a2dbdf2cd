/*
 * Lets a grid report the full height of all its rows by measuring it with an almost unbounded
 * height limit.
 */
package com.calnotra.qysw.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * @ClassName: MyGridView
 * @Description:  解决GridView 和 ScrollView 的冲突问题
 */
public class MyGridView extends GridView {
    @SuppressWarnings("unused")
	public MyGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public MyGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 still fits in a MeasureSpec's size bits, leaving the top two bits
        // for the mode; under AT_MOST the grid sizes itself to its rows up to that limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
