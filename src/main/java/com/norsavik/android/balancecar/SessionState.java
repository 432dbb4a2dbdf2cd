/*
 * Holds the current session in static fields shared by the whole app: the device name, the user,
 * extra user info and status flags. Callers read and write them through plain static setters and
 * getters with no locking, and reset sets the flags and other fields back at logout.
 */
package com.norsavik.android.balancecar;

import com.norsavik.android.balancecar.model.OtherInfo;
import com.norsavik.android.balancecar.model.UserInfo;

public final class SessionState {
	private static String deviceName;
	private static UserInfo user;
	private static OtherInfo otherInfo;
	
	/**
	 * Starts true and reset sets it back to true, so a new or reset session reports the user info
	 * as stale until setUserInfoStale(false) is called.
	 */
	private static boolean userInfoStale = true;
	private static boolean offline = false;
	private static boolean busy = false;
	private static boolean ready = true;

	public static String getDeviceName() {
		return deviceName;
	}

	public static void setOtherInfo(OtherInfo otherInfo) {
		SessionState.otherInfo = otherInfo;
	}

	public static void setUser(UserInfo user) {
		if(SessionState.user != null){
			SessionState.user = null;
		}
		SessionState.user = user;
	}

	public static void setDeviceName(String deviceName) {
		SessionState.deviceName = deviceName;
	}

	public static void setOffline(boolean offline) {
		SessionState.offline = offline;
	}

	public static void markReady() {
		ready = true;
	}

	public static void setUserInfoStale(boolean userInfoStale) {
		SessionState.userInfoStale = userInfoStale;
	}

	public static OtherInfo getOtherInfo() {
		return otherInfo;
	}

	public static boolean isOffline() {
		return offline;
	}

	public static boolean isUserInfoStale() {
		return userInfoStale;
	}

	public static UserInfo getUser() {
		return user;
	}


	/**
	 * Leaves user and ready untouched, so the user set before logout is still
	 * returned by getUser.
	 */
	public static void reset(){
		userInfoStale = true;
		offline = false;
		busy = false;
		otherInfo = null;
		deviceName = null;
	}


}
