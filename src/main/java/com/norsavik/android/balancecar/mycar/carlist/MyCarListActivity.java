/*
 * Hosts the car list: the activity supplies its layout and, in initData, adds a MyCarListFragment
 * to the mycar_container view. launch ignores a null context.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import android.app.Activity;
import android.content.Intent;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;

public class MyCarListActivity extends TActivity  {

    public static void launch(Activity context) {
        if (context == null) return;
        Intent intent = new Intent(context, MyCarListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        addFragment(R.id.mycar_container, new MyCarListFragment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_car_list;
    }
}
