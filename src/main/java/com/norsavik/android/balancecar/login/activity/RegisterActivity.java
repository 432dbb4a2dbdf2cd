/*
 * Registration screen: request a verification code for a phone number or email, then submit it. A
 * code request starts a 60-second countdown that locks the code button and calls
 * ServerApi.sendRegCode with a SendCodeCallback. A submit sets the account in ServerApi and calls
 * registerUser with a RegisterLoginCallback. Two single-button dialogs are prepared once, each
 * with its own confirm listener. account, code, codeButton, codeTimer and both dialogs are
 * package-visible, so other classes in this package can reach them.
 */
package com.norsavik.android.balancecar.login.activity;

import android.content.Context;
import android.content.Intent;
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
 * 描述 ：注册
 */
public class RegisterActivity extends TActivity {

    private LinearLayout backLayout;
    private TextView titleView;

    private EditText accountInput;
    private EditText codeInput;
    TextView codeButton;
    private TextView submitButton;

    RegisterCountDownTimer codeTimer;
    String account;
    String code;

    TipDialog tipDialog;
    /**
     * Second single-button dialog, confirmed through CodeErrorDialogListener rather than
     * CancelDialogListener.
     */
    TipDialog codeErrorDialog;


    /**
     * A plain start without flags; NewLoginActivity uses it for both its register and
     * forget-password links.
     */
    public static void startRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public final void initView() {
        super.initView();
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        titleView = (TextView) findViewById(R.id.common_title_new_title);

        accountInput = (EditText) findViewById(R.id.et_account);
        codeInput = (EditText) findViewById(R.id.et_code);
        codeInput.setHint(R.string.register_input_code);
        codeButton = (TextView) findViewById(R.id.tv_get_code);
        submitButton = (TextView) findViewById(R.id.tv_submit);

        // The data key is reset each time this screen is built.
        ServerApi.resetDataKey();
        if (null == tipDialog) {
            tipDialog = new TipDialog(context);
            tipDialog.clickListener = new CancelDialogListener(this);
            tipDialog.setSingleButton();
        }
        if (null == codeErrorDialog) {
            codeErrorDialog = new TipDialog(context);
            codeErrorDialog.setSingleButton();
            codeErrorDialog.clickListener = new CodeErrorDialogListener(this);
        }

        backLayout.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.regist_title));

        updateCodeButton(true);
    }

    /**
     * The requestable state uses button_code_nofouse with #FF7500 text; the locked state uses
     * button_code_fouse with #443B4B text and leaves the label to onTick.
     */
    void updateCodeButton(boolean canGet) {
        if (canGet) {
            codeButton.setText(R.string.forget_pwd_send_code);
            codeButton.setTextColor(Color.parseColor("#FF7500"));
            codeButton.setBackgroundResource(R.drawable.button_code_nofouse);
        } else {
            codeButton.setTextColor(Color.parseColor("#443B4B"));
            codeButton.setBackgroundResource(R.drawable.button_code_fouse);
        }
    }

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        if (v == backLayout) {
            this.finish();
        } else if (v == codeButton) {
            account = accountInput.getText().toString().trim();
            // Empty and badly formatted accounts each get their own toast, and no request is made.
            if (TextUtils.isEmpty(account)) {
                ToastUtils.show(context, getString(R.string.message_input_account));
            } else if (!ValidateUtils.isPhoneNumber(account) && !ValidateUtils.isEmail(account)) {
                ToastUtils.show(context, getString(R.string.message_input_correct_account));
            } else {
                // The countdown starts before the request, so the button locks at once whatever
                // the reply.
                startCodeCountDown();
                ServerApi.sendRegCode(this, account, new SendCodeCallback(this));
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
                // registerUser takes only the code, so the account is set in ServerApi first.
                ServerApi.setUserAccount(account);
                ServerApi.registerUser(this, code, new RegisterLoginCallback(this));
            }
        }
    }

    final void startCodeCountDown() {
        // Created lazily once and reused; restarts go through cancel below.
        if (codeTimer == null) {
            codeTimer = new RegisterCountDownTimer();
        }
        // A running countdown is cancelled first, so a restart never runs two tick chains.
        codeTimer.cancel();
        codeTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to views after destruction.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    final class RegisterCountDownTimer extends CountDownTimer {

        public RegisterCountDownTimer() {
            // 60,000 ms in 1,000 ms steps; each tick shows whole seconds left by integer division,
            // e.g. 17,900 ms gives (17).
            super(60000, 1000);
        }

        @Override
        public void onFinish() {
            // At the end the button returns to its requestable look and becomes clickable again.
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
