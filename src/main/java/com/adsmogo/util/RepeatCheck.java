package com.adsmogo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Which advertised apps are installed, and which were downloaded from an ad before.
 */
public class RepeatCheck {

	private static final String PREFS_NAME = "download_packages";

	public static boolean isAppInstalled(Context context, String pn) {
		try {
			context.getPackageManager().getPackageInfo(pn, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Records the package as downloaded from an ad; true when it was recorded before.
	 */
	public static boolean isAppRepeated(Context context, String pn) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Read before the write below, or every call would report a repeat.
		boolean repeated = prefs.contains(pn);
		// Rewritten on every call, so the stored time is that of the latest download. commit
		// writes at once.
		prefs.edit().putLong(pn, System.currentTimeMillis()).commit();
		return repeated;
	}
}
