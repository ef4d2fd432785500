/*
 * Stand-in for the AdTouch SDK's static AdManager: rejects an empty app id (the package name),
 * and opening the ad views reports an ad for the last AdView made.
 */
package com.energysource.szj.embeded;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdManager {

	static AdView view;
	private static AdListener listener;

	public static void initAd(Context context, String appId) {
		if (!StubAdView.usable(appId))
			throw new IllegalArgumentException("empty app id");
	}

	public static void openPermissionJudge() {
	}

	public static void addAd(int adId, int interval, int gravity, int x, int y) {
	}

	public static void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public static void openAllAdView() {
		final AdListener l = listener;
		final AdView v = view;
		StubAdView.answer(new Runnable() {
			@Override
			public void run() {
				l.receiveAd(v);
			}
		});
	}
}
