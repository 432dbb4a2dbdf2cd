/*
 * Base activity that turns Bluetooth and server broadcasts into notices for the user. GATT events
 * pass through GattEventReceiver to showDisconnectNotice or to decodeErrors, which rebuilds the
 * static lastError and may show a low-power dialog. Other-login and serial-number broadcasts,
 * received only between onResume and onPause, drive one shared message dialog. onResume also
 * pushes the current language to ServerApi.
 */
package com.norsavik.android.balancecar.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;

import com.classic.core.activity.BaseActivity;
import com.classic.core.reflect.ReflectUtils;
import com.classic.core.util.LocaleUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.common.bluetooth.BluetoothGattManager;
import com.norsavik.android.balancecar.common.bluetooth.data.BleCommandManager;
import com.norsavik.android.balancecar.common.bluetooth.model.BluetoothErrorCode;
import com.norsavik.android.balancecar.common.bluetooth.model.BluetoothErrorInfo;
import com.norsavik.android.balancecar.common.bluetooth.receiver.BluetoothReceiver;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class TActivity extends BaseActivity {
  /**
   * Set when the low-power dialog shows. Nothing in this class clears it, and since it is static,
   * decodeErrors shows that dialog only once for all instances.
   */
  protected static boolean lowPowerShown;
  /**
   * Latest decoded device error, shared by every screen. It is null when the device reports no
   * error, and unchanged when a data event carries no payload.
   */
  public static BluetoothErrorInfo lastError = null;
  protected static boolean disconnectShown = false;
  /**
   * One lazily created dialog used by both static helpers, so the most recent call decides its
   * message and which listener the button runs.
   */
  TipDialog messageDialog;
  private TipDialog lowPowerDialog;
  private boolean destroyed = false;
  private BluetoothReceiver bluetoothReceiver = new BluetoothReceiver();
  protected BroadcastReceiver gattReceiver = new GattEventReceiver(this);
  protected BroadcastReceiver serialNumberReceiver = new SerialNumberReceiver(this);
  protected BroadcastReceiver otherLoginReceiver = new OtherLoginReceiver(this);

  // Shows the message dialog; confirming it logs the user out
  static void showOtherLoginDialog(TActivity activity, String message) {
    if (activity.messageDialog == null) {
      activity.messageDialog = new TipDialog(activity.activity);
    }
    activity.messageDialog.setSingleButton();
    activity.messageDialog.setCanceledOnTouchOutside(false);
    activity.messageDialog.setMessage(message);
    activity.messageDialog.clickListener = new LogoutListener(activity);
    // Posted through runOnUiThread, so the dialog is shown on the UI thread whichever thread calls
    // this.
    activity.runOnUiThread(new LoginDialogTask(activity));
  }

  // Shows the serial number error dialog; confirming it only dismisses it
  static void showSerialNumberErrorDialog(TActivity activity) {
    if (activity.messageDialog == null) {
      activity.messageDialog = new TipDialog(activity.activity);
    }
    activity.messageDialog.setMessage(activity.getString(R.string.message_serial_number_error));
    activity.messageDialog.setCanceledOnTouchOutside(false);
    activity.messageDialog.setSingleButton();
    activity.messageDialog.clickListener = new DismissListener(activity);
    activity.runOnUiThread(new ErrorDialogTask(activity));
  }

  /**
   * Lists the four actions GattEventReceiver checks. registerReceivers registers that receiver
   * with this filter.
   */
  public static IntentFilter createGattFilter() {
    IntentFilter intentfilter = new IntentFilter();
    intentfilter.addAction(BluetoothGattManager.ACTION_GATT_CONNECTED);
    intentfilter.addAction(BluetoothGattManager.ACTION_GATT_DISCONNECTED);
    intentfilter.addAction(BluetoothGattManager.ACTION_GATT_SERVICESDISCOVERED);
    intentfilter.addAction(BluetoothGattManager.ACTION_DATA_AVAILABLE);

    return intentfilter;
  }

  /**
   * Rebuilds lastError on every call. A null raw leaves everything as it was.
   */
  protected void decodeErrors(BleCommandManager raw) {
    String errorstring;
    BluetoothErrorInfo info;
    List<BluetoothErrorCode> errors;
    StringBuilder errorMessageBuilder;
    if (raw != null) {
      errors = new ArrayList<>();
      errorMessageBuilder = new StringBuilder();
      info = new BluetoothErrorInfo();
      errorstring = raw.getError();
      // Sixteen '0' characters mean there is no error, which clears lastError.
      if (errorstring.equals("0000000000000000")) {
        lastError = null;
      } else {
        // Checks the string position by position, and each byte 49, the character '1', maps its
        // index through BluetoothErrorCode.fromBit. For example, "0100000000000001" yields
        // fromBit(1) and fromBit(15).
        byte[] array = errorstring.getBytes();
        int i = 0;
        while (i < array.length) {
          if (array[i] == 49) {
            BluetoothErrorCode error = BluetoothErrorCode.fromBit(i);
            // Low power opens the dialog instead of joining the list. A string with only that bit
            // set therefore still replaces lastError, with an empty list and an empty message.
            if (error == BluetoothErrorCode.LOW_POWER) {
              if (!lowPowerShown) {
                showLowPowerDialog();
              }
            } else {
              errors.add(error);
              errorMessageBuilder.append(error.getValue(context) + "; ");
            }
          }
          i++;
        }
        info.setErrorList(errors);
        info.setErrorMsg(errorMessageBuilder.toString());
        lastError = info;
      }
    }
  }

  @Override
  public final void registerReceivers() {
    // Both receivers added here are removed in unregisterReceivers, and super runs first in both
    // methods.
    super.registerReceivers();
    registerReceiver(gattReceiver, createGattFilter());
    registerReceiver(bluetoothReceiver, BluetoothReceiver.createIntentFilter());
  }

  @Override
  public final void unregisterReceivers() {
    super.unregisterReceivers();
    unregisterReceiver(gattReceiver);
    unregisterReceiver(bluetoothReceiver);
  }

  protected void showDisconnectNotice() {
    if (!disconnectShown) {
      runOnUiThread(new CarDisconnectTask(this));
    }
  }

  protected final void showLowPowerDialog() {
    // Set before the dialog shows, so decodeErrors stops calling this even after the dialog is
    // dismissed.
    lowPowerShown = true;
    if (lowPowerDialog == null) {
      lowPowerDialog = new TipDialog(activity);
      lowPowerDialog.setMessage(getString(R.string.message_low_power));
      lowPowerDialog.setSingleButton();
      lowPowerDialog.setCanceledOnTouchOutside(false);
    }

    lowPowerDialog.show();
  }

  @Override
  public void onBackPressed() {
    // Calls the fragment manager's hidden noteStateNotSaved by reflection, so the back-stack pop
    // in super runs while the manager is not flagged as state-saved. getFragmentManager only
    // exists from Honeycomb on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Calls FragmentManager.noteStateNotSaved via reflection
      ReflectUtils.invokeMethod(getFragmentManager(), "noteStateNotSaved");
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroyed = true;
    if (bluetoothReceiver != null) {
      bluetoothReceiver = null;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // These calls must stay paired with the registrations in onResume, because unregistering a
    // receiver that is not registered throws IllegalArgumentException.
    unregisterReceiver(otherLoginReceiver);
    unregisterReceiver(serialNumberReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    //注册广播-接收网络访问时返回的otherlogin结果
    IntentFilter otherFilter = new IntentFilter();
    otherFilter.addAction("com.hzdracom.okbalancecar.ACTION_OTHER_LOGIN");
    // Other-login broadcasts reach this receiver only while the screen is between onResume and
    // onPause.
    registerReceiver(otherLoginReceiver, otherFilter);
    //注册广播-SerialNumber
    IntentFilter serialNumberFilter = new IntentFilter();
    serialNumberFilter.addAction("com.hzdracom.okbalancecar.ACTION_SERIALNUMBER");
    registerReceiver(serialNumberReceiver, serialNumberFilter);
    //语言选项处理
    LocaleUtils.ensureEnglishUnlessChinese(context);
    // Runs after the locale adjustment above, so every later base parameter carries the language
    // actually in use.
    ServerApi.setLanguageType(LocaleUtils.getLanguageCode(context));
  }
}
