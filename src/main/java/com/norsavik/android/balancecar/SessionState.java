package com.norsavik.android.balancecar;

import com.norsavik.android.balancecar.model.OtherInfo;
import com.norsavik.android.balancecar.model.UserInfo;

/**
 * Process-wide static state with no locking; the initial values match what reset restores.
 */
public final class SessionState {
	private static String userToken;
	private static UserInfo connectionListener;
	private static OtherInfo dataListener;
	
	private static boolean enabled = true;
	private static boolean connected = false;
	private static boolean busy = false;
	private static boolean ready = true;

	public static String getUserToken() {
		return userToken;
	}

	public static void setDataListener(OtherInfo dataListener) {
		SessionState.dataListener = dataListener;
	}

	public static void setConnectionListener(UserInfo connectionListener) {
		if(SessionState.connectionListener != null){
			SessionState.connectionListener = null;
		}
		SessionState.connectionListener = connectionListener;
	}

	public static void setUserToken(String userToken) {
		SessionState.userToken = userToken;
	}

	public static void setConnected(boolean connected) {
		SessionState.connected = connected;
	}

	public static void markReady() {
		ready = true;
	}

	public static void setEnabled(boolean enabled) {
		SessionState.enabled = enabled;
	}

	public static OtherInfo getDataListener() {
		return dataListener;
	}

	public static boolean isConnected() {
		return connected;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static UserInfo getConnectionListener() {
		return connectionListener;
	}


	/**
	 * Leaves connectionListener and ready untouched, so a listener set before logout stays
	 * registered.
	 */
	public static void reset(){
		enabled = true;
		connected = false;
		busy = false;
		dataListener = null;
		userToken = null;
	}


}
