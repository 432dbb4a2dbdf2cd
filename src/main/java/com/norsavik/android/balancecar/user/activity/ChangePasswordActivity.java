/*
 * Lets a signed-in user change their password using three fields: the current password, a new one
 * and a confirmation. A LengthLimitWatcher on each field recomputes all three trimmed lengths
 * after every edit. It enables the title-bar complete button only when all three have text, and it
 * cuts any field back to 32 characters. A tap on that button checks the network, rejects spaces
 * and compares the new password with the confirmation. Only then does it call
 * ServerApi.modifyUserPassword with requestCallback, which holds this activity.
 */
package com.norsavik.android.balancecar.user.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.util.NetworkUtils;
import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.util.UiUtils;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

/**
 * ChangePasswordActivity.java
 *
 */

public class ChangePasswordActivity extends TActivity {
    /**
     * Scans character by character and stops at the first ASCII space, so an empty string yields
     * false. Only ' ' is tested, so tabs or other whitespace pass. A null argument would throw
     * from str.length().
     */
    private static boolean containsSpace(String str) {
        boolean flag = false;

        for (int i = 0; i <= str.length() - 1; i++) {
            if (str.charAt(i) == ' ') {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Title-bar text used as the submit button; it starts disabled and is toggled by
     * LengthLimitWatcher.
     */
    private TextView completeButton;
    private ImageView passwordToggle;

    private EditText originalPasswordEdit, newPasswordEdit, confirmPasswordEdit;

    private TipDialog tipDialog;

    private LinearLayout backLayout;

    /**
     * Snapshots of the three fields, refreshed on each tap of the complete button before any check
     * runs.
     */
    String originalPassword="",newPassword="",confirmPassword="";
    /**
     * Trimmed lengths written on every LengthLimitWatcher call; all three must be above zero for
     * the complete button to be enabled.
     */
    int originalLength,newLength,confirmLength;

    /**
     * Visibility flag for the toggle icon; it starts false, matching the masked state.
     */
    boolean passwordVisible = false;

    /**
     * 请求回调
     */
    ResultCallback requestCallback = new ChangePasswordCallback(this);
    /**
     * Assigned at the end of initView and used by LengthLimitWatcher as the toast context.
     */
    private Context context;

    /**
     * @see TActivity#onViewClick(View)
     */
    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);

        switch (v.getId()) {
            case R.id.pers_enable_password:
                // Each tap flips the flag, then swaps the transformation and the icon to match, so
                // two taps return to the masked state.
                passwordVisible = !passwordVisible;
                if(passwordVisible){
                    originalPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.mipmap.enable_password_on_big);
                }else{
                    originalPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.mipmap.enable_password_close_big);
                }
                break;
            case R.id.common_title_new_back_llay:
                ChangePasswordActivity.this.finish();
                break;
            case R.id.common_title_new_right_text:
                // All three fields are read first, so every later check sees the same values.
                originalPassword= originalPasswordEdit.getText().toString();
                newPassword= newPasswordEdit.getText().toString();
                confirmPassword=confirmPasswordEdit.getText().toString();
                // The offline check comes before validation, so no input message appears while the
                // network is down. The dialog is built once and reused, and its listener is
                // replaced on every offline tap.
                if(!NetworkUtils.isNetworkAvailable(activity)){
                    if (null == tipDialog) {
                        tipDialog = new TipDialog(activity);
                    }
                    tipDialog.setMessage(getString(R.string.message_http_time_out));
                    tipDialog.clickListener = new ChangePasswordDialogListener(this);
                    tipDialog.build();
                    tipDialog.show();
                    return;
                }
                // A single space in any field rejects the whole form; for example, a new password
                // of 'ab cd' stops here, before the equality check.
                if(containsSpace(originalPassword)||containsSpace(newPassword)||containsSpace(confirmPassword)){
                    UiUtils.showToast(activity, getString(R.string.message_input_correct_new_pwd));
                    return;
                }

                // The comparison is exact and case-sensitive.
                if (!newPassword.equals(confirmPassword)) {
                    UiUtils.showToast(activity,getString(R.string.message_pwd_new_not_equal));
                }else{
                    // confirmPassword is sent as the new password; it equals newPassword here,
                    // because the branch above catches any difference.
                    ServerApi.modifyUserPassword(activity, originalPassword, confirmPassword, requestCallback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @see TActivity#initView()
     */
    @Override
    public final void initView() {
        super.initView();
        completeButton= (TextView) findViewById(R.id.common_title_new_right_text);
        passwordToggle = (ImageView) findViewById(R.id.pers_enable_password);
        originalPasswordEdit= (EditText) findViewById(R.id.original_password);
        newPasswordEdit= (EditText) findViewById(R.id.edit_new_password);
        confirmPasswordEdit= (EditText) findViewById(R.id.edit_confirm_password);

        completeButton.setText(R.string.common_complete);
        completeButton.setOnClickListener(this);
        // The button starts disabled until the watchers see text in all three fields.
        completeButton.setEnabled(false);

        /**
         * 设置文字颜色
         */
        completeButton.setTextColor(Color.parseColor("#4c443b4b"));

        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        passwordToggle.setOnClickListener(this);


        // Each watcher gets the index of the field it is attached to, so it knows which field to
        // truncate.
        originalPasswordEdit.addTextChangedListener(new LengthLimitWatcher(1));
        newPasswordEdit.addTextChangedListener(new LengthLimitWatcher(2));
        confirmPasswordEdit.addTextChangedListener(new LengthLimitWatcher(3));

        context = this;
    }

    /**
     * @see TActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_changepassword;
    }
    /**
     * 长度限制监听器<br>
     */
    private final class LengthLimitWatcher implements TextWatcher {

        /**
         * Selects the field to truncate: 1 is the original, 2 the new one, 3 the confirmation. Any
         * other value shows the toast without truncating.
         */
        private int fieldIndex;//1:原密码输入框1，2:密码输入框2，3:密码输入框3，

        /**
         * @param fieldIndex 字段下标
         */
        public LengthLimitWatcher(int fieldIndex) {
            this.fieldIndex = fieldIndex;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All three lengths are recomputed, not just this field's, so an edit in any field can
            // enable or disable the button; because of trim, whitespace-only input counts as
            // empty.
            originalLength = originalPasswordEdit.getText().toString().trim().length();
            newLength = newPasswordEdit.getText().toString().trim().length();
            confirmLength = confirmPasswordEdit.getText().toString().trim().length();
            //三者都输入了值才可以使用完成
            if ( originalLength > 0 && newLength > 0 && confirmLength > 0) {
                completeButton.setEnabled(true);
                completeButton.setTextColor(Color.parseColor("#443b4b"));
            }else{
                completeButton.setEnabled(false);
                completeButton.setTextColor(Color.parseColor("#4c443b4b"));
            }
            //设置字符长度上限
            if (s.length() > 32) {
                ToastUtils.show(context, getString(R.string.message_input_length_out));
                switch (fieldIndex) {
                    case 1:
                        originalPasswordEdit.setText(s.subSequence(0, 32));
                        originalPasswordEdit.setSelection(32);
                        break;
                    case 2:
                        newPasswordEdit.setText(s.subSequence(0, 32));
                        newPasswordEdit.setSelection(32);
                        break;
                    case 3:
                        confirmPasswordEdit.setText(s.subSequence(0, 32));
                        confirmPasswordEdit.setSelection(32);
                        break;
                }
            }
        }
    }
}
