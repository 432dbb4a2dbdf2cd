package com.classic.core.adapter;

import android.view.View;

/**
 * Draws one row of a BaseListAdapter. Each row gets its own item, which keeps the row's views.
 */
public interface AdapterItem<T> {
    /** The row's layout. */
    int getLayoutId();

    /** Finds the row's views, once, when the row is made. */
    void initView(View itemView);

    /** Shows the data of the given position in the row's views. */
    void bindData(T data, int position);
}
