/*
 * Screen for entering an old and a new car password. initView fills the shared title bar with a
 * title and a finish button and finds both fields. Pressing finish checks the input and closes the
 * screen only when every check passes, while the back icon always closes it.
 */
package com.norsavik.android.balancecar.device.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.classic.core.util.ToastUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;

public class CarPwdSetActivity extends TActivity {

    private ImageView backView;
    private TextView titleView;
    private TextView finishView;
    private EditText oldPwdEdit,newPwdEdit;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_car_pwd_set;
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()){
            case R.id.common_titlebar_finish_tv:
                // Both fields are read only on click, and both are assigned in initView.
                String oldPwd = oldPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                // The checks run in order and only the first failure is reported. For example, old
                // "abc" with new "abc" passes both empty checks and stops at the third.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.show(context,"原密码不能为空！");
                } else if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.show(context,"新密码不能为空！");
                } else if(newPwd.equals(oldPwd)){
                    ToastUtils.show(context,"新密码和原密码不能相同！");
                } else {
                    finish();
                }
                break;
            case R.id.common_titlebar_back_iv:
                finish();
                break;

        }
    }

    @Override
    public final void initView() {
        super.initView();
        this.titleView = (TextView) this.findViewById(R.id.common_titlebar_title_tv);
        titleView.setText("设置车辆密码");

        finishView = (TextView) this.findViewById(R.id.common_titlebar_finish_tv);
        finishView.setText("完成");
        // The activity itself is the click listener, and onViewClick tells the buttons apart by
        // view id.
        finishView.setOnClickListener(this);

        backView = (ImageView) this.findViewById(R.id.common_titlebar_back_iv);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);

        oldPwdEdit = (EditText) this.findViewById(R.id.car_pwd_edit);
        newPwdEdit = (EditText) this.findViewById(R.id.car_new_pwd_edit);

    }

}
