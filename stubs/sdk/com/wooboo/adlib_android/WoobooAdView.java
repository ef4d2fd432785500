/*
 * Stand-in for the Wooboo SDK's WoobooAdView: rejects an empty publisher id, records its colours
 * and reports an ad to the listener set by then.
 */
package com.wooboo.adlib_android;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class WoobooAdView extends StubAdView {

	public final int bgColor;
	public final int textColor;
	private AdListener listener;

	public WoobooAdView(Context context, String pid, int bgColor, int textColor, int interval) {
		super(context, "Wooboo");
		if (!usable(pid))
			throw new IllegalArgumentException("empty publisher id");
		this.bgColor = bgColor;
		this.textColor = textColor;
		answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onReceiveAd(WoobooAdView.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
