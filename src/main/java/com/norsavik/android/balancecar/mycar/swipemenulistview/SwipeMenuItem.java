package com.norsavik.android.balancecar.mycar.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One button of a row's menu: set the fields, then build() makes its view. */
public class SwipeMenuItem {
    public final Context context;
    /** In pixels. */
    public int width;
    public String title;
    /** In sp. */
    public int titleSize;
    /** A colour resource id. */
    public int titleColor;
    TextView view;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void build() {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        view.setTextSize(titleSize);
        view.setTextColor(context.getResources().getColor(titleColor));
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
