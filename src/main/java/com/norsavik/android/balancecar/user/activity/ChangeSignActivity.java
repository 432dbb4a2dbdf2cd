/*
 * Edits the user's signature text, which UserInfo holds as userOption. initView shows the stored
 * value as a hint, caps input at 257 characters and attaches ChangeSignTextWatcher. A tap on the
 * title-bar text checks the network and rejects anything longer than 256 characters. It then sends
 * the text as the last profile argument of ServerApi.modifyUserInfo, together with the current sex
 * value.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.util.NetworkUtils;
import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.model.UserInfo;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

/**
 * ChangeSignActivity.java
 *
 */

public class ChangeSignActivity extends TActivity {
    TextView completeButton;

    EditText signEdit;

    private TipDialog tipDialog;

    private LinearLayout backLayout;

    /**
     * Character counter view, hidden by initView.
     */
    private TextView remainingNumber;

    private String originalSign = "";
    private String signText = "";

    UserInfo user;

    private ResultCallback requestCallback;


    /**
     * @see TActivity#onViewClick(View)
     */
    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);

        switch (v.getId()) {
            case R.id.edit_top_left_close_llay:
                this.finish();
                break;

            case R.id.edit_top_right_text:
                // Read before the network check but used only for the length test; the request
                // reads the field again.
                String sign = signEdit.getText().toString();
                if(!NetworkUtils.isNetworkAvailable(activity)){
                    if (null == tipDialog) {
                        tipDialog = new TipDialog(activity);
                    }
                    tipDialog.setMessage(getString(R.string.message_http_time_out));
                    tipDialog.clickListener = new ChangeSignDialogListener(this);
                    tipDialog.build();
                    tipDialog.show();
                    return;
                }
                // Anything longer than 256 is refused: 257 characters gives the length toast and
                // no request, while 256 goes through.
                if (sign.length() > 256) {
                    ToastUtils.show(activity, getString(R.string.message_input_length_out));
                    return;
                }

                // Only the signature argument is filled; the session user's sex is resent as text.
                ServerApi.modifyUserInfo(this, null, null, null, 0, "" + user.getUserSex(), null, null, signEdit.getText().toString(), requestCallback);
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
        // A null or empty stored signature leaves originalSign empty, so the hint is blank.
        if (!TextUtils.isEmpty(user.getUserOption())) {
            originalSign = user.getUserOption();
        }
        completeButton = (TextView) findViewById(R.id.edit_top_right_text);
        completeButton.setOnClickListener(this);
        completeButton.setEnabled(false);

        /**
         * 设置文字颜色
         */
        completeButton.setTextColor(Color.parseColor("#4c443b4b"));

        backLayout = (LinearLayout) findViewById(R.id.edit_top_left_close_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        remainingNumber = (TextView) findViewById(R.id.remainingnumber);
        remainingNumber.setVisibility(View.GONE);

        signEdit = (EditText) findViewById(R.id.changesign);
        signEdit.setHint(originalSign);
        signEdit.setEllipsize(TextUtils.TruncateAt.END);
        // The filter allows one character more than the 256 accepted on submit, so 257 characters
        // of input reach the check in onViewClick and get its toast.
        signEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(257)});
        signEdit.addTextChangedListener(new ChangeSignTextWatcher(this));

        /**
         * 请求回调
         */
        requestCallback = new ChangeSignCallback(this);
    }

    /**
     * @see TActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_changesign;
    }
}
