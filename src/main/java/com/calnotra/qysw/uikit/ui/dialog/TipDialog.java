package com.calnotra.qysw.uikit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calnotra.qysw.uikit.R;

/**
 * A message with a confirm and a cancel button. Cancel closes the dialog. Confirm calls
 * clickListener, which decides whether to close it; with no listener, confirm only closes it.
 */
public class TipDialog extends Dialog {
    public OnConfirmListener clickListener;
    private final TextView messageView;
    private final View cancelButton;

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uikit_tip_dialog);
        messageView = (TextView) findViewById(R.id.tip_dialog_message);
        cancelButton = findViewById(R.id.tip_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tip_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onConfirmClick(TipDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** Hides the cancel button, leaving confirm alone. */
    public void setSingleButton() {
        cancelButton.setVisibility(View.GONE);
    }

    /** Sizes the window to four fifths of the screen width, before the dialog is shown. */
    public void build() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnConfirmListener {
        void onConfirmClick(Dialog dialog);
    }
}
