package com.classic.core.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: inflates the layout, then runs initData and initView(root).
 * Clicks on views that use this fragment as their listener reach onViewClick. The receivers it
 * registers stay for as long as its view lives, so they still hear while another screen covers it.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /** The host activity under the two host names, set before any hook runs. */
    public Activity activity;
    public Activity context;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initData();
        initView(rootView);
        registerReceivers();
        return rootView;
    }

    public void initData() {
    }

    public void initView(View rootView) {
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
    public void onDestroyView() {
        unregisterReceivers();
        super.onDestroyView();
    }
}
