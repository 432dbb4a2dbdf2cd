/*
 * Welcome guide of three full-bleed images in a ViewPager, with three indicator dots and an enter
 * button. initPages builds the page views and the adapter, and initView sets that adapter on the
 * pager, so initPages must run first. onPageSelected highlights the matching dot and shows the
 * enter button only on the last page. EnterClickListener then moves on to login.
 */
package com.norsavik.android.balancecar.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;

import java.util.ArrayList;

public class WelcomeActivity extends TActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Page order here matches dot order in pointViews, and onPageSelected relies on equal indexes.
     */
    private ArrayList<View> pageViews;

    // Welcome point
    private ArrayList<ImageView> pointViews = new ArrayList<>();
    private ImageView pointOne, pointTwo, pointThree;
    private Button enterButton;

    /**
     * Static, so it lasts across instances for the process lifetime. The first onResume sets it to
     * false, and this class reads it nowhere else.
     */
    private static boolean firstRun = true;
    private boolean started = false;
    /**
     * Index of the last selected page, updated in onPageSelected.
     */
    private int currentPage = 0;

    @Override
    public final void initPages() {
        super.initPages();
        pageViews = new ArrayList<>();

        ImageView welImage1 = new ImageView(this);
        welImage1.setImageResource(R.mipmap.wel1);

        ImageView welImage2 = new ImageView(this);
        welImage2.setImageResource(R.mipmap.wel2);

        ImageView welImage3 = new ImageView(this);
        welImage3.setImageResource(R.mipmap.wel3);

        // CENTER_CROP fills each page and crops whichever edges overflow.
        welImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        welImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        welImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        pageViews.add(welImage1);
        pageViews.add(welImage2);
        pageViews.add(welImage3);

        pagerAdapter = new GuidePagerAdapter(pageViews);
    }

    @Override
    public final void initIntent(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // When restored from saved state, the intent is replaced with an empty one so extras
            // from the original launch are not reused.
            setIntent(new Intent());
        }
    }

    @Override
    public final void initView() {
        super.initView();

        viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
        // pagerAdapter must already have been built by initPages, or the pager gets no pages.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        pointOne = (ImageView) findViewById(R.id.welcome_img_point1);
        pointTwo = (ImageView) findViewById(R.id.welcome_img_point2);
        pointThree = (ImageView) findViewById(R.id.welcome_img_point3);
        // Adding the dots in the order one, two, three maps them to pages 0, 1 and 2.
        pointViews.add(pointOne);
        pointViews.add(pointTwo);
        pointViews.add(pointThree);

        enterButton = (Button) findViewById(R.id.welcome_enter);
        enterButton.setOnClickListener(new EnterClickListener(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources turn off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * For example, position 1 gives the second dot welcome_point, the first and third
     * welcome_unpoint, and the enter button INVISIBLE.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        for (int i = 0; i < pointViews.size(); i++) {
            if (position == i) {
                pointViews.get(i).setImageResource(R.mipmap.welcome_point);
            } else {
                pointViews.get(i).setImageResource(R.mipmap.welcome_unpoint);
            }
        }
        // Index 2 is the last of the three pages. This must change if pages are added or removed.
        if (position == 2) {
            enterButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, unlike GONE, so the page layout does not
            // shift.
            enterButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstRun) {
            firstRun = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The bundle is cleared and super is not called, so no state is written for later
        // restoration.
        savedInstanceState.clear();
    }

}
