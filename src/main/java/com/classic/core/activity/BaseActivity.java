package com.classic.core.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's screens. onCreate sets the layout, then runs the hooks in this order:
 * initIntent, initPages, initData, initView, so a view hook can use what the data hooks loaded.
 * Clicks on views that use this activity as their listener reach onViewClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /** This activity under the two host names; callers use both where an Activity is needed. */
    public Activity activity;
    public Activity context;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        ActivityStack.add(this);
        setContentView(getLayoutId());
        initIntent(savedInstanceState);
        initPages();
        initData();
        initView();
    }

    public void initIntent(Bundle savedInstanceState) {
    }

    public void initPages() {
    }

    public void initData() {
    }

    public void initView() {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }

    public void registerReceivers() {
    }

    public void unregisterReceivers() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceivers();
    }

    @Override
    protected void onPause() {
        unregisterReceivers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        super.onDestroy();
    }

    /** Adds the fragment to the container; the transaction runs once the main thread is free. */
    public void addFragment(int containerId, Fragment fragment) {
        getFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    /** Puts the fragment in the container in place of what it showed. */
    public void showFragment(int containerId, Fragment fragment) {
        getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
