/*
 * Stand-in for the AirAD SDK's banner view (com.mt.airad.AirAD): a plain placeholder that answers
 * its listener on refreshAD(), a received ad when the static app id is usable, else a failure.
 */
package com.mt.airad;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AirAD extends StubAdView {

	public static String appID;
	public static int gpsMode;
	public int refreshMode;
	public int bannerBGMode;
	private AirADListener listener;

	public AirAD(Context context) {
		super(context, "AirAD");
	}

	public static void setAppID(String id) {
		appID = id;
	}

	public static void setGPSMode(int mode) {
		gpsMode = mode;
	}

	public static void onDestroy() {
	}

	public void setRefreshMode(int mode) {
		refreshMode = mode;
	}

	public void setBannerBGMode(int mode) {
		bannerBGMode = mode;
	}

	public void setAirADListener(AirADListener listener) {
		this.listener = listener;
	}

	public void refreshAD() {
		final boolean ok = usable(appID);
		answer(new Runnable() {
			public void run() {
				if (ok)
					listener.onAirADReceived(AirAD.this);
				else
					listener.onAirADFailed(AirAD.this);
			}
		});
	}
}
