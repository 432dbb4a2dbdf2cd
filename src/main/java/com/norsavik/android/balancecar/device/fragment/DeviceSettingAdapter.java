/*
 * Adapts the settings fragment's DeviceItem list for a grid, producing each item renderer from the
 * owning DeviceSettingFragment.
 */
package com.norsavik.android.balancecar.device.fragment;

import android.support.annotation.NonNull;

import com.classic.core.adapter.BaseListAdapter;
import com.classic.core.adapter.AdapterItem;
import com.norsavik.android.balancecar.device.DeviceItem;

import java.util.List;

final class DeviceSettingAdapter extends BaseListAdapter<DeviceItem> {
        final DeviceSettingFragment fragment;

        DeviceSettingAdapter(DeviceSettingFragment fragment, List<DeviceItem> contents) {
            super(contents);
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public final AdapterItem<DeviceItem> createViewHolder() {
            // ItemDelegate is a non-static inner class, so each renderer is bound to this fragment
            // instance.
            return fragment.new ItemDelegate();
        }
}
