/*
 * Stand-in for the Vpon SDK's AdView: rejects an empty license key and reports an ad to the
 * listener set by then.
 */
package com.vpon.adon.android;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView {

	private AdListener listener;

	public AdView(Context context, int width, int height) {
		super(context, "Vpon");
	}

	public void setLicenseKey(String key, AdOnPlatform platform, boolean autoRefresh) {
		if (!usable(key))
			throw new IllegalArgumentException("empty license key");
		answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onRecevieAd(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
