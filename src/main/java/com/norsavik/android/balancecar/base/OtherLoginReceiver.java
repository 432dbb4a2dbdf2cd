package com.norsavik.android.balancecar.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast CarApplication sends when the server answers 201 (signed in elsewhere).
 */
final class OtherLoginReceiver extends BroadcastReceiver {
  final TActivity activity;

  OtherLoginReceiver(TActivity tactivity) {
    activity = tactivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    TActivity.showOtherLoginDialog(activity, intent.getStringExtra("other_login_data_parmas"));
  }
}
