/*
 * Stand-in for the Adwo SDK's banner view (com.adwo.adsdk.AdwoAdView): a plain placeholder that
 * answers its listener once made, a received ad for a usable publisher id, else a failure.
 */
package com.adwo.adsdk;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdwoAdView extends StubAdView {

	public static byte aggChannelId;
	public final String pid;
	public final boolean testMode;
	private AdListener listener;

	public AdwoAdView(Context context, String pid, boolean testMode) {
		super(context, "Adwo");
		this.pid = pid;
		this.testMode = testMode;
		answer(new Runnable() {
			public void run() {
				if (usable(AdwoAdView.this.pid))
					listener.onReceiveAd(AdwoAdView.this);
				else
					listener.onFailedToReceiveAd(AdwoAdView.this);
			}
		});
	}

	public static void setAggChannelId(byte id) {
		aggChannelId = id;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}
