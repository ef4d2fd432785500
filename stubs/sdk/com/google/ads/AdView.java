/*
 * Stand-in for the Google AdMob SDK's AdView: a placeholder that keeps the last request, records
 * its destruction, and reports an ad for a usable ad unit id, a failure for an empty one.
 */
package com.google.ads;

import android.app.Activity;

import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView implements Ad {

	private final String adUnitId;
	private AdListener listener;
	public AdRequest request;
	public boolean destroyed;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity, "AdMob");
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike AdMob, makes no network request; only the ad unit id decides.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
		final AdListener l = listener;
		answer(new Runnable() {
			@Override
			public void run() {
				if (usable(adUnitId))
					l.onReceiveAd(AdView.this);
				else
					l.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
