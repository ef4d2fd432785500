/*
 * Screen density, pixel size and dip-to-pixel conversion, all taken from an activity's display
 * metrics.
 */
package com.adsmogo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class AdsMogoScreenCalc {

	public static double getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * The cast truncates: 33 dip at density 1.5 is 49.5, which gives 49.
	 */
	public static int convertToScreenPixels(int dip, double density) {
		return (int) (dip * density);
	}

	/**
	 * The screen's width and height in pixels.
	 */
	public static int[] getWidthAndHeight(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
