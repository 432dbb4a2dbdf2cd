/*
 * Opens the driving history for one car and hosts the list fragment. The car number travels from
 * launch through the intent, and then through fragment arguments under the same "carNo" key.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;

public class MyCarListoryActivity extends TActivity {
    public static void launch(Activity act, String carNO)
    {
        // A null activity means nothing starts.
        if(act!=null){
            Intent intent = new Intent(act,MyCarListoryActivity.class);
            intent.putExtra("carNo",carNO);
            act.startActivity(intent);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_car_listory;
    }

    @Override
    public final void initData() {
        super.initData();
        // May be null when the activity was started without launch, and the fragment passes it on
        // unchanged.
        String carNo = getIntent().getStringExtra("carNo");
        MyCarListoryFragment carListory = new MyCarListoryFragment ();
        Bundle bundle = new Bundle();
        bundle.putString("carNo",carNo);
        carListory.setArguments(bundle);
        addFragment(R.id.mycarlistory_container,carListory);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // editMode is static and outlives this screen, so it is cleared here to make the next
        // opening start with check boxes hidden.
        MyCarListoryFragment. editMode = false;
    }
}
