/*
 * Login screen that signs in online or, without network, against the last saved credentials.
 * initView prefills account and password from the shared store, and a text watcher keeps the login
 * button enabled only while both trimmed fields are non-empty. Online, a valid phone number or
 * email is sent to ServerApi.login and LoginCallback completes the flow. Offline, an exact match
 * with the saved pair loads the stored UserInfo, flags the session offline and opens MainActivity.
 * The forget-password and register links both open RegisterActivity.
 */
package com.norsavik.android.balancecar.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.classic.core.util.NetworkUtils;
import com.classic.core.util.ToastUtils;
import com.classic.core.util.ValidateUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.dao.UserInfoDao;
import com.norsavik.android.balancecar.main.activity.MainActivity;
import com.norsavik.android.balancecar.model.UserInfo;
import com.calnotra.qysw.uikit.ui.widget.ClearEditText;

/**
 * 类描述：新登录界面
 */

public class NewLoginActivity extends TActivity {

    private ClearEditText accountInput;
    private ClearEditText passwordInput;
    private int accountLength;
    private int passwordLength;

    TextView loginButton;
    private TextView forgetPasswordButton;
    private TextView registerButton;

    /**
     * Package-visible so LoginCallback saves exactly the values that were sent.
     */
    String account = "";
    String password = "";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_new_login;
    }

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing login instance and closes activities above
        // it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent and flags as startLogin.
     */
    public static void restartLogin(Context context) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public final void initView() {
        super.initView();

        accountInput = (ClearEditText) findViewById(R.id.et_username);
        passwordInput = (ClearEditText) findViewById(R.id.et_password);

        loginButton = (TextView) findViewById(R.id.tv_sign);
        forgetPasswordButton = (TextView) findViewById(R.id.tv_rorget_password);
        registerButton = (TextView) findViewById(R.id.tv_register);
        // Stays disabled until prefill or the watcher finds both fields filled.
        loginButton.setEnabled(false);

        account = CarApplication.getShareStore().getString("parmas_account", "");
        password = CarApplication.getShareStore().getString("parmas_pwd", "");

        // Prefill happens only when an account is saved, and then enables the button without
        // checking the password length.
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            passwordInput.setText(password);
            loginButton.setEnabled(true);
        }

        // Only the account field shows the clear icon; the password field has its drawables
        // removed.
        accountInput.setCompoundDrawables(null, null, accountInput.clearDrawable, null);
        passwordInput.setCompoundDrawables(null, null, null, null);

        loginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // Each field has its own watcher, but both read both fields, so an edit to either
        // re-evaluates the button.
        accountInput.addTextChangedListener(new LoginTextWatcher());
        passwordInput.addTextChangedListener(new LoginTextWatcher());

        // setFlags replaces the paint's flags with the underline flag alone.
        forgetPasswordButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        if (v == loginButton) {
            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            // The offline branch skips the format check and needs the trimmed input to equal the
            // stored pair exactly.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // 无网络时用本地保存的账号密码登录
                String lastAccount = CarApplication.getShareStore().getString("parmas_account", "");
                String lastPassword = CarApplication.getShareStore().getString("parmas_pwd", "");
                if (!account.equals(lastAccount)) {
                    ToastUtils.show(context, getString(R.string.message_acc_error));
                } else if (!password.equals(lastPassword)) {
                    ToastUtils.show(context, getString(R.string.message_pwd_error));
                } else {
                    // A missing row still lets offline login proceed, just without a session user.
                    UserInfo userInfo = CarApplication.getDaoSession().userInfoDao
                            .queryBuilder().where(UserInfoDao.Properties.userAccount.eq(account)).unique();
                    if (userInfo != null) {
                        SessionState.setUser(userInfo);
                    }
                    ServerApi.setUserAccount(account);
                    SessionState.setOffline(true);
                    MainActivity.start(NewLoginActivity.this);
                    finish();
                }
            } else if (!ValidateUtils.isPhoneNumber(account) && !ValidateUtils.isEmail(account)) {
                // The phone-number or email check applies only when the network is up.
                ToastUtils.show(context, getString(R.string.message_input_correct_account));
            } else {
                ServerApi.setUserAccount(account);
                // The old data key is dropped first; LoginCallback sets a new one on success.
                ServerApi.resetDataKey();
                loginButton.setText(R.string.login_signing);
                // Disabling blocks repeat taps; every LoginCallback outcome re-enables the button.
                loginButton.setEnabled(false);
                ServerApi.login(this, account, password, new LoginCallback(this));
            }
        } else if (v == forgetPasswordButton) {
            // 忘记密码同样进入注册页
            RegisterActivity.startRegister(context);
        } else if (v == registerButton) {
            RegisterActivity.startRegister(context);
        }
    }

    private final class LoginTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both lengths are re-read whichever field changed: an account with a password of only
            // spaces gives passwordLength 0 and disables the button.
            accountLength = accountInput.getText().toString().trim().length();
            passwordLength = passwordInput.getText().toString().trim().length();
            if (accountLength > 0 && passwordLength > 0) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
