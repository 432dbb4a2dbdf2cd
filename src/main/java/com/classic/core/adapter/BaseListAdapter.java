package com.classic.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list that the caller keeps and changes in place. A new row gets a new
 * AdapterItem from createViewHolder; a reused row keeps its item, which binds the new data.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final List<T> data;

    public BaseListAdapter(List<T> data) {
        this.data = data;
    }

    public abstract AdapterItem<T> createViewHolder();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem<T> item;
        if (convertView == null) {
            item = createViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutId(), parent, false);
            item.initView(convertView);
            convertView.setTag(item);
        } else {
            item = (AdapterItem<T>) convertView.getTag();
        }
        item.bindData(data.get(position), position);
        return convertView;
    }
}
