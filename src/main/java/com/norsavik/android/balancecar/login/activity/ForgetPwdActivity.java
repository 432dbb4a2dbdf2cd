/*
 * Screen that requests a verification code for an account and then submits it. A code request
 * checks that the account is a phone number or email, starts a 60-second countdown that locks the
 * code button, and calls ServerApi.sendRegCode with a ForgetPwdCallback. A submit stores the
 * account in ServerApi and calls registerUser with a ForgetPwdLoginCallback. Both callbacks report
 * through the shared single-button tipDialog and read the account and code fields set by the last
 * click.
 */
package com.norsavik.android.balancecar.login.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.util.ToastUtils;
import com.classic.core.util.ValidateUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

/**
 * 描述 ：重置密码
 */
public class ForgetPwdActivity extends TActivity {

    private LinearLayout backLayout;
    private TextView titleView;

    private EditText accountInput;
    private EditText codeInput;
    private TextView codeButton;
    private TextView submitButton;

    private CodeCountDownTimer codeTimer;
    /**
     * Package-visible so the callbacks read the values captured at the last click.
     */
    String account;
    String code;


    TipDialog tipDialog;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public final void initView() {
        super.initView();
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        titleView = (TextView) findViewById(R.id.common_title_new_title);

        accountInput = (EditText) findViewById(R.id.et_account);
        codeInput = (EditText) findViewById(R.id.et_code);
        codeButton = (TextView) findViewById(R.id.tv_get_code);
        submitButton = (TextView) findViewById(R.id.tv_submit);

        // The data key is reset whenever this screen is built; ForgetPwdLoginCallback sets a new
        // one on success.
        ServerApi.resetDataKey();
        // Its confirm listener just dismisses it, so one dialog serves every message.
        if (null == tipDialog) {
            tipDialog = new TipDialog(context);
            tipDialog.clickListener = new ForgetPwdDismissListener(this);
            tipDialog.setSingleButton();
        }

        backLayout.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setText(R.string.forget_pwd_title);

        updateCodeButton(true);
    }

    /**
     * true sets label, background and accent color; false only recolors and swaps the background,
     * leaving the label for onTick to write.
     */
    private void updateCodeButton(boolean canGet) {
        if (canGet) {
            codeButton.setText(R.string.register_input_code);
            codeButton.setBackgroundResource(R.drawable.button_code_fouse);
            codeButton.setTextColor(getResources().getColor(R.color.color_text_ff7500));
        } else {
            codeButton.setTextColor(Color.parseColor("#443B4B"));
            codeButton.setBackgroundResource(R.drawable.button_code_nofouse);
        }
    }

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        if (v == backLayout) {
            this.finish();
        } else if (v == codeButton) {
            // The account is trimmed, and empty input and a bad format each get their own toast
            // before any request is made.
            account = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.show(context, getString(R.string.message_input_account));
            } else if (!ValidateUtils.isPhoneNumber(account) && !ValidateUtils.isEmail(account)) {
                ToastUtils.show(context, getString(R.string.message_input_correct_account));
            } else {
                // The countdown starts before the request goes out; ForgetPwdCallback.onSuccess
                // calls startCodeCountDown again, which restarts the full 60 seconds.
                startCodeCountDown();
                ServerApi.sendRegCode(this, account, new ForgetPwdCallback(this));
            }
        } else if (v == submitButton) {
            account = accountInput.getText().toString().trim();
            code = codeInput.getText().toString().trim();
            // Submit only checks that both trimmed fields are non-empty.
            if (TextUtils.isEmpty(account)) {
                ToastUtils.show(context, getString(R.string.message_input_account));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.show(context, getString(R.string.message_input_code));
            } else {
                // registerUser takes only the code, so the account must be set in ServerApi first.
                ServerApi.setUserAccount(account);
                ServerApi.registerUser(this, code, new ForgetPwdLoginCallback(this));
            }
        }
    }

    final void startCodeCountDown() {
        if (codeTimer == null) {
            codeTimer = new CodeCountDownTimer();
        }
        // A running countdown is cancelled first, so a restart never runs two tick chains.
        codeTimer.cancel();
        codeTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to the views of a destroyed activity.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    final class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer() {
            // 60,000 ms in 1,000 ms steps. Each tick shows whole seconds left by integer division,
            // e.g. 42,700 ms gives (42).
            super(60000, 1000);
        }

        @Override
        public void onFinish() {
            updateCodeButton(true);
            codeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCodeButton(false);
            codeButton.setClickable(false);
            codeButton.setText(getString(R.string.forget_pwd_send_code_again) + "(" + millisUntilFinished / 1000 + ")");
        }
    }
}
