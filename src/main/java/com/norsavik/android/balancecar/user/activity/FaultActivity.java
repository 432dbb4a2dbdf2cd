/*
 * Runs a fault check screen and shows its result in five check items. A tap on the loading view,
 * when it is not already running, resets the items, starts its animator and posts message 10000001
 * to a FaultHandler after 100 ms. The static helpers take the activity as a parameter and write
 * its fields directly. resetProgress zeroes progress, and showFaultResult reads
 * TActivity.lastError, sorts each error by type into one of the five items and marks those items.
 * resetViews must run before a new check, because showFaultResult never hides item text or clears
 * an earlier message.
 */
package com.norsavik.android.balancecar.user.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.common.bluetooth.model.BluetoothErrorCode;
import com.norsavik.android.balancecar.common.bluetooth.model.BluetoothErrorInfo;
import com.calnotra.qysw.uikit.ui.widget.FaultLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FaultActivity.java
 *
 */

public class FaultActivity extends TActivity {
    private TextView titleText;
    private LinearLayout backLayout;
    private String unusedText = "";
    /**
     * Set from TActivity.lastError by showFaultResult; it can be null.
     */
    BluetoothErrorInfo faultInfo;
    /**
     * The error being sorted in the current loop step of showFaultResult.
     */
    BluetoothErrorCode currentError;
    /**
     * Keyed by item number as a string, "1" to "5", plus "0" for unknown types; rebuilt on each
     * showFaultResult call that has errors.
     */
    Map<String, String> errorMessages;

    ImageView item1Icon, item2Icon, item3Icon,item4Icon,item5Icon;//故障条目后面的图标，转圈、正确、错误
    TextView item1Text, item2Text, item3Text, item4Text, item5Text;//故障条目1、2、3下面的文字
    TextView topErrorText;//左上角的故障信息
    FaultLoadingView loadingView;

    /**
     * Handler created with this activity; a tap on the loading view posts message 10000001 to it.
     */
    Handler handler = new FaultHandler(this);

    /**
     * Size of the last non-empty error list.
     */
    int errorCount = 0;

    BluetoothErrorInfo faultInfoDefault = new BluetoothErrorInfo();

    List<BluetoothErrorCode> errorList = new ArrayList<BluetoothErrorCode>();

    /**
     * Check progress; set to 0 when a check starts and by resetProgress.
     */
    float progress = 0;

    /**
     * Zeroes the activity's progress and also returns 0, so a caller can use the reset value in
     * the same expression.
     */
    static float resetProgress(FaultActivity activity) {
        activity.progress = 0;
        return 0;
    }

    /**
     * Reads the shared TActivity.lastError and marks every item that has an error. Null
     * info or an empty list leaves all five icons unselected. Icons become visible in every case.
     */
    static void showFaultResult(FaultActivity activity) {
        activity.faultInfo = TActivity.lastError;
        // Each null check guards the next call, so a missing info object or list falls to the else
        // branch instead of throwing.
        if (activity.faultInfo != null && activity.faultInfo.getErrorList() != null && activity.faultInfo.getErrorList().size() > 0) {
            activity.errorCount = activity.faultInfo.getErrorList().size();
            activity.errorMessages = new HashMap<String, String>();
            for (int i = 0; i < activity.errorCount; i++) {
                activity.currentError = activity.faultInfo.getErrorList().get(i);
                //按故障类型归到对应的检测条目
                int item;
                // Maps error types to items: 11 and 12 to item 1; 9 to item 2; 3, 4 and 10 to item
                // 3; 1, 2 and 5 to item 4; 6, 7 and 8 to item 5. Any other type goes to item 0,
                // which no view shows.
                switch (activity.currentError.getType()) {
                    case 1:
                    case 2:
                    case 5:
                        item = 4;
                        break;
                    case 3:
                    case 4:
                    case 10:
                        item = 3;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        item = 5;
                        break;
                    case 9:
                        item = 2;
                        break;
                    case 11:
                    case 12:
                        item = 1;
                        break;
                    default:
                        item = 0;
                        break;
                }
                // A later error for the same item replaces the earlier message: types 3 and then
                // 10 both land in "3", so item 3 shows the message of the type 10 error.
                activity.errorMessages.put(String.valueOf(item), activity.currentError.getValue(activity.context));
            }
            // Items without an entry are left as they are, neither deselected nor hidden.
            if (activity.errorMessages.containsKey("1")) {
                activity.item1Icon.setSelected(true);
                activity.item1Text.setText(activity.errorMessages.get("1"));
                activity.item1Text.setVisibility(View.VISIBLE);
            }
            if (activity.errorMessages.containsKey("2")) {
                activity.item2Icon.setSelected(true);
                activity.item2Text.setText(activity.errorMessages.get("2"));
                activity.item2Text.setVisibility(View.VISIBLE);
            }
            if (activity.errorMessages.containsKey("3")) {
                activity.item3Icon.setSelected(true);
                activity.item3Text.setText(activity.errorMessages.get("3"));
                activity.item3Text.setVisibility(View.VISIBLE);
            }
            if (activity.errorMessages.containsKey("4")) {
                activity.item4Icon.setSelected(true);
                activity.item4Text.setText(activity.errorMessages.get("4"));
                activity.item4Text.setVisibility(View.VISIBLE);
            }
            if (activity.errorMessages.containsKey("5")) {
                activity.item5Icon.setSelected(true);
                activity.item5Text.setText(activity.errorMessages.get("5"));
                activity.item5Text.setVisibility(View.VISIBLE);
            }
        } else {
            // With no errors, every item is deselected, so each icon shows its unselected state.
            activity.item1Icon.setSelected(false);
            activity.item2Icon.setSelected(false);
            activity.item3Icon.setSelected(false);
            activity.item4Icon.setSelected(false);
            activity.item5Icon.setSelected(false);
        }
        // Runs in both branches and shows the icons that resetViews hid when the check started.
        activity.item1Icon.setVisibility(View.VISIBLE);
        activity.item2Icon.setVisibility(View.VISIBLE);
        activity.item3Icon.setVisibility(View.VISIBLE);
        activity.item4Icon.setVisibility(View.VISIBLE);
        activity.item5Icon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides and deselects all five icons and hides all five texts; called from initView and at the
     * start of each check.
     */
    private void resetViews() {
        item1Icon.setVisibility(View.GONE);
        item2Icon.setVisibility(View.GONE);
        item3Icon.setVisibility(View.GONE);
        item4Icon.setVisibility(View.GONE);
        item5Icon.setVisibility(View.GONE);

        item1Icon.setSelected(false);
        item2Icon.setSelected(false);
        item3Icon.setSelected(false);
        item4Icon.setSelected(false);
        item5Icon.setSelected(false);

        item1Text.setVisibility(View.GONE);
        item2Text.setVisibility(View.GONE);
        item3Text.setVisibility(View.GONE);
        item4Text.setVisibility(View.GONE);
        item5Text.setVisibility(View.GONE);
    }

    /**
     * @see TActivity#initData()
     */
    @Override
    public final void initData() {
        super.initData();
    }



    /**
     * @see TActivity#onViewClick(android.view.View)
     */
    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_title_new_back_llay:
            case R.id.common_title_new_back_iv:
                FaultActivity.this.finish();
                break;
            case R.id.fault_loading_view:

                // Taps while the animation runs are ignored, so a check cannot restart partway
                // through.
                if(!loadingView.running) {
                    progress = 0;
                    topErrorText.setText(R.string.fault_checking);
                    // The view's fields are written directly to restart it from angle 0 with the
                    // label 0%.
                    loadingView.angle = 0;
                    loadingView.message = "0%";
                    loadingView.running = true;
                    loadingView.animator.start();
                    // The first handler step comes 100 ms after the tap.
                    handler.sendEmptyMessageDelayed(10000001, 100);
                    // Clears the previous result, so the new one starts from hidden, unselected
                    // items.
                    resetViews();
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

        titleText = (TextView) findViewById(R.id.common_title_new_title);
        item1Icon = (ImageView) findViewById(R.id.fault_item1_right_img);
        item2Icon = (ImageView) findViewById(R.id.fault_item2_right_img);
        item3Icon = (ImageView) findViewById(R.id.fault_item3_right_img);
        item4Icon = (ImageView) findViewById(R.id.fault_item4_right_img);
        item5Icon = (ImageView) findViewById(R.id.fault_item5_right_img);

        item1Text = (TextView) findViewById(R.id.fault_item1_text2_tv);
        item2Text = (TextView) findViewById(R.id.fault_item2_text2_tv);
        item3Text = (TextView) findViewById(R.id.fault_item3_text2_tv);
        item4Text = (TextView) findViewById(R.id.fault_item4_text2_tv);
        item5Text = (TextView) findViewById(R.id.fault_item5_text2_tv);

        topErrorText = (TextView) findViewById(R.id.fault_top_error_msg_tv);
        topErrorText.setVisibility(View.VISIBLE);

        titleText.setText(R.string.fault_title);


        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        loadingView = (FaultLoadingView) findViewById(R.id.fault_loading_view);
        loadingView.setOnClickListener(this);
        // Items stay hidden until a check reports.
        resetViews();
    }

    /**
     * @see TActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_fault;
    }


}
