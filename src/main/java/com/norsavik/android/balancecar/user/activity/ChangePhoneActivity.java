/*
 * Edits the phone number on the signed-in user's profile. initView loads the session user, shows
 * the stored number as the field's hint, attaches ChangePhoneTextWatcher and creates
 * requestCallback. A tap on the title-bar text checks the network and validates the entry with
 * ValidateUtils.isPhoneNumber. It then sends the number through ServerApi.modifyUserInfo together
 * with the user's current sex value.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.util.NetworkUtils;
import com.classic.core.util.ValidateUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.model.UserInfo;
import com.norsavik.android.balancecar.util.UiUtils;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

/**
 * ChangePhoneActivity.java
 *
 */

public class ChangePhoneActivity extends TActivity {
    TextView completeButton;

    EditText phoneEdit;

    private TipDialog tipDialog;

    private LinearLayout backLayout;

    /**
     * Stays empty when the stored phone is null or empty, and the hint is then blank.
     */
    String originalPhone = "";

    /**
     * Session user loaded in initView; its sex value is resent with every update.
     */
    UserInfo user;

    ResultCallback requestCallback;


    /**
     * @see TActivity#onViewClick(View)
     */
    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);

        switch (v.getId()) {
            case R.id.edit_top_left_close_llay:
                ChangePhoneActivity.this.finish();
                break;

            case R.id.edit_top_right_text:
                // The network check runs before validation. The dialog is created on the first
                // offline tap and reused, with its listener set again each time.
                if(!NetworkUtils.isNetworkAvailable(activity)){
                    if (null == tipDialog) {
                        tipDialog = new TipDialog(activity);
                    }
                    tipDialog.setMessage(getString(R.string.message_http_time_out));
                    tipDialog.clickListener = new ChangePhoneDialogListener(this);
                    tipDialog.build();
                    tipDialog.show();
                    return;
                }
                String number = phoneEdit.getText().toString();
                // Invalid input ends with a toast and no request.
                boolean isMobile = ValidateUtils.isPhoneNumber(number);
                if(!isMobile){
                    UiUtils.showToast(activity,getString(R.string.message_input_correct_phone));
                    break;
                }

                // The phone number is the first argument and the other profile fields are null or
                // 0; the session user's sex is turned into text by string concatenation.
                ServerApi.modifyUserInfo(ChangePhoneActivity.this,phoneEdit.getText().toString(),null,null,0,""+user.getUserSex(),null,null,null,requestCallback);
                break;
        }
    }

    /**
     * @see TActivity#initView()
     */
    @Override
    public final void initView() {
        super.initView();

        user = SessionState.getUser();
        if (!TextUtils.isEmpty(user.getUserPhone())) {
            originalPhone = user.getUserPhone();
        }


        completeButton= (TextView) findViewById(R.id.edit_top_right_text);
        completeButton.setOnClickListener(this);
        // Starts disabled, with the same color value the other edit screens use for this state.
        completeButton.setEnabled(false);

        /**
         * 设置文字颜色
         */
        completeButton.setTextColor(Color.parseColor("#4c443b4b"));

        backLayout = (LinearLayout) findViewById(R.id.edit_top_left_close_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.changeemail);
        // The current number is shown only as a hint, so the field itself starts empty.
        phoneEdit.setHint(originalPhone);
        phoneEdit.addTextChangedListener(new ChangePhoneTextWatcher(this));

        /**
         * 请求回调
         */
        requestCallback = new ChangePhoneCallback(this);
    }

    /**
     * @see TActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_changeemail;
    }
}
