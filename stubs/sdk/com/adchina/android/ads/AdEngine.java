/*
 * Stand-in for the AdChina SDK's AdEngine: holds the listener, and a full-screen request reports
 * an ad for a usable adspace id, a failure for an empty one, without showing anything.
 */
package com.adchina.android.ads;

import android.content.Context;
import android.view.View;

import com.adsmogo.stubsdk.StubAdView;

public class AdEngine {

	private static final AdEngine ENGINE = new AdEngine();
	public static AdListener listener;

	public static void initAdEngine(Context context) {
	}

	public static AdEngine getAdEngine() {
		return ENGINE;
	}

	public static void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void startFullScreenAd() {
		final AdListener l = listener;
		final boolean ok = StubAdView.usable(AdManager.fullScreenAdspaceId);
		StubAdView.answer(new Runnable() {
			@Override
			public void run() {
				if (ok)
					l.onReceiveFullScreenAd();
				else
					l.onFailedToReceiveFullScreenAd();
			}
		});
	}

	public void showFullScreenAd(View view) {
	}
}
