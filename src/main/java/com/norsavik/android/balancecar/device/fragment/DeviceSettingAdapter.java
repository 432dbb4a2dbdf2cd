package com.norsavik.android.balancecar.device.fragment;

import android.support.annotation.NonNull;

import com.classic.core.adapter.Adapter;
import com.classic.core.adapter.AdapterItem;
import com.norsavik.android.balancecar.device.DeviceItem;

import java.util.List;

final class DeviceSettingAdapter extends Adapter<DeviceItem> {
        final DeviceSettingFragment fragment;

        DeviceSettingAdapter(DeviceSettingFragment fragment, List<DeviceItem> contents) {
            super(contents);
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public final AdapterItem<DeviceItem> createItem() {
            return fragment.new ItemDelegate();
        }
}
