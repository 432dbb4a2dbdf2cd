package com.calnotra.qysw.uikit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnotra.qysw.uikit.R;

/**
 * A question with a positive and a negative button. Both close the dialog; a subclass adds what
 * each does by overriding onPositiveClick or onNegativeClick and calling super.
 */
public class ConfirmDialog extends Dialog {
    protected TextView positiveButton;
    protected TextView negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uikit_confirm_dialog);
        positiveButton = (TextView) findViewById(R.id.confirm_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.confirm_dialog_negative);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeClick(v);
            }
        });
    }

    protected void onPositiveClick(View view) {
        dismiss();
    }

    protected void onNegativeClick(View view) {
        dismiss();
    }
}
