/*
 * Edits the user's real name, using the same layout and field id as the phone editor. initView
 * shows the stored name as a hint, limits input to 8 characters and attaches
 * ChangeTruenameTextWatcher. A tap on the title-bar text checks the network and rejects a name
 * with leading or trailing whitespace. It then sends the name as the third argument of
 * ServerApi.modifyUserInfo, together with the current sex value.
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

/**
 * ChangeTruenameActivity.java
 *
 */

public class ChangeTruenameActivity extends TActivity {
    TextView completeButton;

    EditText nameEdit;

    private TipDialog tipDialog;

    private LinearLayout backLayout;

    /**
     * Empty unless the session user has a non-empty real name.
     */
    String originalName = "";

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
                ChangeTruenameActivity.this.finish();
                break;

            case R.id.edit_top_right_text:
                // The network is checked first; the dialog is built once and reused, with a new
                // listener each time.
                if(!NetworkUtils.isNetworkAvailable(activity)){
                    if (null == tipDialog) {
                        tipDialog = new TipDialog(activity);
                    }
                    tipDialog.setMessage(getString(R.string.message_http_time_out));
                    tipDialog.clickListener = new ChangeTruenameDialogListener(this);
                    tipDialog.build();
                    tipDialog.show();
                    return;
                }
                // Compares the raw length with the trimmed length: ' Ann' is 4 against 3 and is
                // refused, while 'An n' is 4 against 4 and passes, because inner spaces are kept.
                if(nameEdit.getText().length()!=nameEdit.getText().toString().trim().length()){
                    UiUtils.showToast(activity,getString(R.string.message_input_correct_name));
                    break;
                }

                // Only the name argument is set; the session user's sex is resent as text.
                ServerApi.modifyUserInfo(ChangeTruenameActivity.this,null,null,nameEdit.getText().toString(),0,""+user.getUserSex(),null,null,null,requestCallback);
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
        if (!TextUtils.isEmpty(user.getRealName())) {
            originalName = user.getRealName();
        }
        completeButton= (TextView) findViewById(R.id.edit_top_right_text);
        completeButton.setOnClickListener(this);
        completeButton.setEnabled(false);
        completeButton.setTextColor(Color.parseColor("#4c443b4b"));

        backLayout = (LinearLayout) findViewById(R.id.edit_top_left_close_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.changeemail);
        nameEdit.setHint(originalName);
        nameEdit.addTextChangedListener(new ChangeTruenameTextWatcher(this));
        // Caps typed or pasted text at 8 characters, so no length check is needed on submit.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        /**
         * 请求回调
         */
        requestCallback = new ChangeTruenameCallback(this);
    }

    /**
     * @see TActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_changeemail;
    }
}
