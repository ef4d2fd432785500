/*
 * Stand-in for the Adwo SDK's splash loader (com.adwo.adsdk.FSAdUtil): loadAd answers the splash
 * listener on the main looper with an FSAd for a usable publisher id, else an ErrorCode.
 */
package com.adwo.adsdk;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class FSAdUtil {

	private static final FSAdUtil INSTANCE = new FSAdUtil();
	public boolean testMode;
	private SplashAdListener listener;

	public static FSAdUtil getInstance() {
		return INSTANCE;
	}

	public void setSplashAdListener(SplashAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(Context context, final String pid, boolean testMode) {
		this.testMode = testMode;
		final SplashAdListener l = listener;
		StubAdView.answer(new Runnable() {
			public void run() {
				if (StubAdView.usable(pid))
					l.onReceiveAd(new FSAd(pid));
				else
					l.onFailedToReceiveAd(new ErrorCode("empty publisher id"));
			}
		});
	}
}
