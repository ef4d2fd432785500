/*
 * Stand-in for the Youmi SDK's AdView: records its colours and reports an ad once AdManager was
 * initialised with a usable app id.
 */
package net.youmi.android;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView {

	public final int bgColor;
	public final int textColor;
	private AdViewListener listener;

	public AdView(Context context, int bgColor, int textColor, int alpha) {
		super(context, "Youmi");
		this.bgColor = bgColor;
		this.textColor = textColor;
		final boolean ok = usable(AdManager.appId);
		answer(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				if (ok)
					listener.onAdViewSwitchedAd(AdView.this);
				else
					listener.onConnectFailed(AdView.this);
			}
		});
	}

	public void setAdViewListener(AdViewListener listener) {
		this.listener = listener;
	}
}
