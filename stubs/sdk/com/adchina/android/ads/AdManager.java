/* Stand-in for the AdChina SDK's AdManager: static settings, the targeting ones recorded. */
package com.adchina.android.ads;

public class AdManager {

	public static String appName;
	public static String contentTargeting;
	public static String birthday;
	public static String postalCode;
	static String fullScreenAdspaceId;

	public static void setDebugMode(boolean debug) {
	}

	public static void setLogMode(boolean log) {
	}

	public static void setRefershinterval(int seconds) {
	}

	public static void setAppName(String name) {
		appName = name;
	}

	public static void setContentTargeting(String keywords) {
		contentTargeting = keywords;
	}

	public static void setBirthday(String date) {
		birthday = date;
	}

	public static void setPostalCode(String code) {
		postalCode = code;
	}

	public static void setTelephoneNumber(String number) {
	}

	public static void setResolution(String resolution) {
	}

	public static void setLoadingImg(int resId) {
	}

	public static void setFullScreenTimerTextColor(int color) {
	}

	public static void setShowFullScreenTimer(boolean show) {
	}

	public static void setFullScreenAdspaceId(String id) {
		fullScreenAdspaceId = id;
	}
}
