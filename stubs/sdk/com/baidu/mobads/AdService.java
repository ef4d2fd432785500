/*
 * Stand-in for the Baidu mobads SDK's request (com.baidu.mobads.AdService): puts an AdView into the
 * container and answers the listener on the main looper, ready when AdView's sid and sec are
 * usable, else failed.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import com.adsmogo.stubsdk.StubAdView;

public class AdService {

	public final AdType adType;
	private final AdView adView;

	public AdService(Context context, AdType adType, ViewGroup container,
			ViewGroup.LayoutParams params, final AdViewListener listener) {
		this.adType = adType;
		adView = new AdView(context);
		container.addView(adView, params);
		final boolean ok = StubAdView.usable(AdView.appSid) && StubAdView.usable(AdView.appSec);
		StubAdView.answer(new Runnable() {
			public void run() {
				if (ok)
					listener.onAdReady();
				else
					listener.onAdFailed("empty app sid or sec");
			}
		});
	}

	public AdView requestAdView() {
		return adView;
	}
}
