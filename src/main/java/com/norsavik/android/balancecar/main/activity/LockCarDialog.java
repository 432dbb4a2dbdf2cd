/*
 * Password dialog for locking or unlocking the car. The constructor inflates the layout, hides the
 * OK button, and wires three listeners that all report through the shared callback: the back area
 * cancels, OK confirms, and completing the grid password confirms with the typed text. Callers set
 * lockMode before show(); 1 selects the "locked" title and message and 2 selects the "unlock"
 * ones. hide() clears the password and dismisses the dialog.
 */
package com.norsavik.android.balancecar.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;
import com.jungly.gridpasswordview.GridPasswordView;

public final class LockCarDialog extends Dialog {

    /**
     * Package-private so that the listener classes can read callback, passwordView and lockMode
     * directly.
     */
    LockCarCallback callback;
    GridPasswordView passwordView;
    /**
     * Any value other than 1 or 2 leaves the title and message unchanged.
     */
    int lockMode;
    private Context context;
    private View rootView;
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView messageView;
    private TextView okView;

    public LockCarDialog(Context context, LockCarCallback callback) {
        super(context, R.style.lock_car_dialog);
        this.callback = callback;
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.lock_car_dialog, null);
        this.titleView = (TextView) rootView.findViewById(R.id.lock_car_dialog_title);
        this.backLayout = (RelativeLayout) rootView.findViewById(R.id.lock_car_dialog_rlay_back);
        this.messageView = (TextView) rootView.findViewById(R.id.lock_car_dialog_message);
        this.passwordView = (GridPasswordView) rootView.findViewById(R.id.lock_car_dialog_pwd2);
        this.okView = (TextView) rootView.findViewById(R.id.lock_car_dialog_ok);

        // With OK hidden, confirmation normally arrives through onInputFinish once every password
        // cell is filled.
        this.okView.setVisibility(View.GONE);

        this.backLayout.setOnClickListener(new LockCancelClickListener(this));
        this.okView.setOnClickListener(new LockConfirmClickListener(this));
        this.passwordView.setOnPasswordChangedListener(new PasswordChangedListener(this));
        this.setCanceledOnTouchOutside(true);
        this.setContentView(this.rootView);
        // Widens the dialog window to the full screen width while the height wraps its content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void show() {
        if (this.lockMode == 1) {
            this.titleView.setText(R.string.lock_car_dialog_title_locked);
            this.messageView.setText(R.string.lock_car_dialog_message_locked);
        } else if (this.lockMode == 2) {
            this.titleView.setText(R.string.lock_car_dialog_title_unlock);
            this.messageView.setText(R.string.lock_car_dialog_message_unlock);
        }
        super.show();
    }

    @Override
    public final void hide() {
        // The password is cleared before dismissing, so a reopened dialog starts with an empty
        // grid.
        this.passwordView.clearPassword();
        this.dismiss();
    }
}
