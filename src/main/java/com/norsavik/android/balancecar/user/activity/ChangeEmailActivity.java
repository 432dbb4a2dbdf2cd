/*
 * Edits the signed-in user's email. initView reads the user from SessionState, shows the current
 * email as the input's hint, and starts the save button disabled. It also attaches a text watcher
 * and a result callback, both bound to this activity. On save, onViewClick first checks the
 * network and shows a reusable tip dialog if it is down. Otherwise it tests the text against an
 * email pattern and only then sends it through ServerApi.modifyUserInfo, whose result goes to
 * ChangeEmailCallback.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.util.NetworkUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.model.UserInfo;
import com.norsavik.android.balancecar.util.UiUtils;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

public class ChangeEmailActivity extends TActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_changeemail;
    }
    private LinearLayout closeButton;
    private ResultCallback requestCallback;
    private TipDialog tipDialog;

    UserInfo userInfo;
    EditText emailInput;
    /**
     * Stays empty when the user has no email, so the input then shows no hint.
     */
    String emailHint = "";
    TextView saveView;
    @Override
    public final void initView() {
        super.initView();
        // getUser must return a user here, since getUserEmail is called on it on the next line
        // without a check.
        userInfo = SessionState.getUser();
        if (!TextUtils.isEmpty(userInfo.getUserEmail())) {
            emailHint = userInfo.getUserEmail();
        }

        saveView = (TextView)findViewById(R.id.edit_top_right_text);
        saveView.setOnClickListener(this);
        saveView.setEnabled(false);
        // A fixed text colour is given to the save view while it starts disabled.
        saveView.setTextColor(Color.parseColor("#4c443b4b"));
        closeButton = (LinearLayout) findViewById(R.id.edit_top_left_close_llay);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        emailInput = (EditText) findViewById(R.id.changeemail);
        emailInput.setHint(emailHint);
        emailInput.addTextChangedListener(new ChangeEmailTextWatcher(this));

        requestCallback = new ChangeEmailCallback(this);
    }
    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.edit_top_left_close_llay:
                // Close activity.
                finish();
                break;
            case R.id.edit_top_right_text:
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // The dialog is built once and reused on later taps; its message and click
                    // listener are set again each time.
                    if (tipDialog == null) {
                        tipDialog = new TipDialog(activity);
                    }
                    tipDialog.setMessage(getString(R.string.message_http_time_out));
                    tipDialog.clickListener = new ChangeEmailDialogListener(this);
                    tipDialog.build();
                    tipDialog.show();
                } else {
                    if (!emailInput.getText().toString().matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
                        UiUtils.showToast(activity, getString(R.string.message_input_correct_email));
                    } else {
                        // Change user email.
                        ServerApi.modifyUserInfo(this, null, null, null, 0l, "" + userInfo.getUserSex(), emailInput.getText().toString(),
                                null, null, requestCallback);
                    }
                }
        }
    }
}
