/*
 * Opens the history screen for the tapped car, passing its car number. The position indexes
 * fragment.carList directly, which is the same list the adapter was built on.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import android.view.View;
import android.widget.AdapterView;

import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.mycar.carlistory.MyCarListoryActivity;

final class CarItemClickListener implements AdapterView.OnItemClickListener {

    final MyCarListFragment fragment;

    CarItemClickListener(MyCarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       CarInfo carInfo = fragment.carList.get(position);
        MyCarListoryActivity.launch(fragment.activity, carInfo.getCarNo());
    }
}
