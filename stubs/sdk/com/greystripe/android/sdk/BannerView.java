/*
 * Stand-in for the Greystripe SDK's BannerView: a placeholder that reports an ad once the SDK
 * was initialised with a usable app id.
 */
package com.greystripe.android.sdk;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class BannerView extends StubAdView {

	private BannerListener listener;

	public BannerView(Context context) {
		super(context, "Greystripe");
	}

	public void addListener(BannerListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		final BannerListener l = listener;
		answer(new Runnable() {
			@Override
			public void run() {
				if (GSSDK.sdk != null)
					l.onReceivedAd(BannerView.this);
				else
					l.onFailedToReceiveAd(BannerView.this);
			}
		});
	}
}
