/*
 * Stand-in for the AdChina SDK's banner AdView: a placeholder that reports an ad to the engine's
 * listener. An empty adspace id throws IllegalArgumentException.
 */
package com.adchina.android.ads.views;

import android.content.Context;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;
import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView {

	public AdView(Context context, String adspaceId, boolean autoRefresh, boolean full) {
		super(context, "AdChina");
		if (!usable(adspaceId))
			throw new IllegalArgumentException("adspace id");
	}

	public void start() {
		final AdListener l = AdEngine.listener;
		answer(new Runnable() {
			@Override
			public void run() {
				l.onReceiveAd(AdView.this);
			}
		});
	}
}
