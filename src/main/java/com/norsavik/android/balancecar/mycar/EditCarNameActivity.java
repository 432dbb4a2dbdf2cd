/*
 * Screen for renaming one car. The car arrives as a Serializable intent extra; initData reads it
 * and the DAO, and initView shows the current name. Tapping the save text sends each stored field
 * of the car, with the new name, to the server. EditCarNameCallback then writes the name locally
 * and closes the screen, reading newName and carInfoDao from this activity.
 */
package com.norsavik.android.balancecar.mycar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.util.NetworkUtils;
import com.classic.core.util.StringUtils;
import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.model.CarInfo;

public class EditCarNameActivity extends TActivity {

    private static final String TAG = EditCarNameActivity.class.getSimpleName();
    private TextView saveText;
    private EditText nameInput;
    private LinearLayout closeLayout;
    /**
     * Package-private so EditCarNameCallback can fetch it again if it is still null.
     */
    CarInfoDao carInfoDao;
    CarInfo carInfo;
    /**
     * Set just before the server call; EditCarNameCallback.onSuccess copies it onto the car.
     */
    String newName = "";

    public static void start(Context context, CarInfo carInfo) {
        // A null context starts nothing.
        if (context == null) return;
        Intent intent = new Intent(context, EditCarNameActivity.class);
        intent.putExtra("params_car_info", carInfo);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        // Without the extra, the screen shows a message and closes, and carInfo stays null.
        if (extras == null || !extras.containsKey("params_car_info")) {
            ToastUtils.show(activity, getString(R.string.message_car_info_null));
            finish();
            return;
        }
        carInfoDao = CarApplication.getDaoSession().carInfoDao;
        carInfo = (CarInfo) extras.getSerializable("params_car_info");
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.edit_top_right_text: {
                newName = nameInput.getText().toString();
                // The checks run in order: first a blank name, then no network. Each failure shows
                // a message and sends nothing; the update is sent only when both pass.
                if (StringUtils.isBlank(newName)) {
                    ToastUtils.show(activity, getString(R.string.message_input_empty_car_name));
                } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.message_http_error));
                } else {
                    // The other car fields are sent as stored, with the current time in
                    // milliseconds, so only the name differs from the stored car.
                    ServerApi.updateUserCar(activity, carInfo.getProductId(), carInfo.getCarId(), carInfo.getCarNo(), newName, carInfo.getCarPassword(), carInfo.getCarDriveTimes(), carInfo.getCarMileage(), System.currentTimeMillis(), false, new EditCarNameCallback(this, carInfo));
                }
            }
            break;
            case R.id.edit_top_left_close_llay: {
                // The close layout finishes the screen without saving.
                finish();
            }
            break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        saveText = (TextView) findViewById(R.id.edit_top_right_text);
        closeLayout = (LinearLayout) findViewById(R.id.edit_top_left_close_llay);
        closeLayout.setVisibility(View.VISIBLE);
        closeLayout.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.changeemail);
        saveText.setOnClickListener(this);
        // carInfo is null when initData found no car info and closed the screen. A blank
        // stored name shows as an empty field.
        nameInput.setText(carInfo == null || StringUtils.isBlank(carInfo.getCarName()) ? "" : carInfo.getCarName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_changeemail;
    }

}
