/*
 * A title-less dialog that shows the loading layout and puts the given message in its text view.
 */
package com.calnotra.qysw.uikit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.calnotra.qysw.uikit.R;

/**
 * A spinner with a message ("Loading…" unless one is given).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, context.getString(R.string.loading_dialog_message));
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        // This must come before setContentView, because a window feature can no longer be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uikit_loading_dialog);
        ((TextView) findViewById(R.id.loading_dialog_message)).setText(message);
    }
}
