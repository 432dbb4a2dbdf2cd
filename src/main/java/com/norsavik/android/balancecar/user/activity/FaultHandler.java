/*
 * Drives the fault-check animation on the activity's loading view with delayed messages. One
 * message code advances the progress every 50 ms, another stops the view, and a third ends the
 * check at once. The progress value, the view and the status text live on the activity and are
 * shared with it. The no-argument Handler binds to the looper of the thread that creates it.
 */
package com.norsavik.android.balancecar.user.activity;

import android.os.Handler;
import android.os.Message;

import com.norsavik.android.balancecar.R;

final class FaultHandler extends Handler {
    final FaultActivity activity;

    FaultHandler(FaultActivity faultActivity) {
        this.activity = faultActivity;
    }

    @Override
    final public void handleMessage(Message message) {
        switch (message.what) {
            // Sent one second after a check completes, so the completed view stays visible briefly
            // before it stops.
            case 10000005:
                activity.loadingView.stop();
                break;
            case 10000001:
                // Advance the progress by one step every 50 ms until it passes 100
                if (activity.loadingView.running) {
                    if (activity.progress <= 100.0F) {
                        activity.loadingView.angle = activity.progress;

                        activity.loadingView.message = activity.progress + "%";
                        activity.loadingView.invalidate();

                        // Starting from 0, the values 0 through 100 are shown: 101 ticks of 50 ms,
                        // about five seconds.
                        activity.handler.sendEmptyMessageDelayed(10000001, 50L);
                        activity.progress++;
                    } else {
                        FaultActivity.resetProgress(activity);
                        activity.handler.sendEmptyMessageDelayed(10000005, 1000L);
                        activity.topErrorText.setText(R.string.fault_check_complete);
                        FaultActivity.showFaultResult(activity);
                    }
                }
                break;
            case 10000002:
            	// Ends the check at once, with no delayed stop.
            	FaultActivity.resetProgress(activity);
            	activity.loadingView.stop();
            	activity.topErrorText.setText(R.string.fault_check_complete);
            	break;
            default:
                break;
        }
    }
}
