/*
 * Edits the signed-in user's nickname, using the same layout and view ids as the email screen.
 * initView shows the current nickname as the hint, caps the input length, and starts the save
 * button disabled. It also attaches a text watcher and a result callback bound to this activity.
 * On save, onViewClick shows a reusable tip dialog when there is no network. Otherwise it rejects
 * names with leading or trailing whitespace and sends the rest through ServerApi.modifyUserInfo,
 * whose result goes to ChangeNicknameCallback.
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
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.model.UserInfo;
import com.norsavik.android.balancecar.util.UiUtils;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

public class ChangeNicknameActivity extends TActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_changeemail;
    }
    private LinearLayout closeButton;
    ResultCallback requestCallback;
    private TipDialog tipDialog;
    UserInfo userInfo;
    EditText nicknameInput;
    TextView saveView;

    @Override
    public final void initView() {
        super.initView();
        // getUser must not return null here, since getNickName is called on it directly.
        userInfo = SessionState.getUser();
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            hint = userInfo.getNickName();
        }

        saveView = (TextView)findViewById(R.id.edit_top_right_text);
        saveView.setOnClickListener(this);
        saveView.setTextColor(Color.parseColor("#4c443b4b"));
        closeButton = (LinearLayout) findViewById(R.id.edit_top_left_close_llay);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        saveView.setEnabled(false);
        nicknameInput = (EditText) findViewById(R.id.changeemail);
        nicknameInput.setHint(hint);
        nicknameInput.addTextChangedListener(new ChangeNicknameTextWatcher(this));
        // Typing or pasting past 21 characters is cut off by the filter, so at most 21 characters
        // can be submitted.
        nicknameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(21)});

        requestCallback = new ChangeNicknameCallback(this);
    }

    /**
     * Overwritten from the input on each save attempt, before the whitespace check runs.
     */
    String nickname = "";
    private String hint = "";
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
                    // Built once and reused; message and click listener are reassigned on each
                    // tap.
                    if (tipDialog == null) {
                        tipDialog = new TipDialog(activity);
                    }
                    tipDialog.setMessage(getString(R.string.message_http_time_out));
                    tipDialog.clickListener = new ChangeNicknameDialogListener(this);
                    tipDialog.build();
                    tipDialog.show();
                } else {
                    nickname = nicknameInput.getText().toString();
                    // 昵称首尾不能有空白字符
                    if (nickname.length() != nicknameInput.getText().toString().trim().length()) {
                        UiUtils.showToast(activity, getString(R.string.message_input_correct_nickname));
                    } else {
                        // Only the nickname and the user's current sex, as a string, are passed;
                        // the other fields are null or 0.
                        ServerApi.modifyUserInfo(this, null, nickname, null, 0l, "" + userInfo.getUserSex(), null,
                                null, null, requestCallback);
                    }

                }
        }
    }
}
