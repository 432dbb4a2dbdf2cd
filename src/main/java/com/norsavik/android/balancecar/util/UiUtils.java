/*
 * Gathers small UI helpers: two toast variants, a Bluetooth LE feature check and JPEG compression
 * of a bitmap down to a byte limit.
 */
package com.norsavik.android.balancecar.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.android.balancecar.R;

import java.io.ByteArrayOutputStream;

public final class UiUtils {

	public static void showCustomToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, "" , Toast.LENGTH_SHORT);
		View customToast = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout,null);
		TextView toastView = (TextView) customToast.findViewById(R.id.message_toast_text);
		// A null or empty message leaves the layout's own text; a message longer than 12
		// characters is split with a newline, so 20 characters show as 12 then 8.
		if (!TextUtils.isEmpty(msg)) {
			if (msg.length()<=12) {
				toastView.setText(msg);
			}else {
				toastView.setText(msg.subSequence(0,12).toString()+"\n"+msg.subSequence(12,msg.length()));
			}
		}
		toast.setView(customToast);
		toast.setGravity(Gravity.CENTER,0,100);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * It check that the Bluetooth LE are supported or not..
	 * 
	 * @param context
	 * @return true or false
	 */
	public static boolean supportsBluetoothLe(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public static byte[] compressBitmap(Bitmap bitmap,int perset,int dstSize){
		byte[] content = null;
		// Each result over dstSize retries with quality 10 lower; once quality reaches 0 or below
		// the call returns null, so starting at 80 tries 80, 70 ... 10 and then gives null. A null
		// bitmap or non-positive arguments also give null.
		if(bitmap != null && dstSize > 0 && perset > 0){
			ByteArrayOutputStream boas  = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG,perset,boas);
			content = boas.toByteArray();
			if(content.length > dstSize){
				content = compressBitmap(bitmap,perset - 10,dstSize);
			}
		}
		return content;
	}

	public static void showToast(final Context context, final String msg) {
		final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

}
