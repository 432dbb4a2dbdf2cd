/*
 * Confirm handler for the serial-number error dialog. The button only dismisses the dialog, with
 * no logout and no other side effect.
 */
package com.norsavik.android.balancecar.base;

import android.app.Dialog;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

final class DismissListener implements TipDialog.OnConfirmListener {
  final TActivity activity;

  DismissListener(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void onConfirmClick(Dialog dialog) {
    dialog.dismiss();
  }
}
