/*
 * Pager adapter over a fixed list of prebuilt page views. Each view serves as its own page key: it
 * is added to the ViewPager when instantiated and removed when destroyed.
 */
package com.norsavik.android.balancecar.main.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public final class GuidePagerAdapter extends PagerAdapter {
    private ArrayList<View> pages;

    public GuidePagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View v, int position, Object object) {
        ((ViewPager) v).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View v, int position) {
        ((ViewPager) v).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
