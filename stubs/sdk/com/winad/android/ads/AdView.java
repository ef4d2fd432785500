/*
 * Stand-in for the WinAd SDK's view (com.winad.android.ads.AdView): a plain placeholder that
 * answers its listener on requestFreshAd(), a received ad for a usable publish id, else a failure.
 */
package com.winad.android.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView {

	public final int bgColor;
	public final int textColor;
	public String publishId;
	public boolean testMode;
	private ADListener listener;

	public AdView(Context context, AttributeSet attrs, int alpha, int bgColor, int textColor,
			int refresh, int linkColor, boolean animation) {
		super(context, "WinAd");
		this.bgColor = bgColor;
		this.textColor = textColor;
	}

	public void setPublishId(String id) {
		publishId = id;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	public void setListener(ADListener listener) {
		this.listener = listener;
	}

	public void requestFreshAd() {
		final boolean ok = usable(publishId);
		answer(new Runnable() {
			public void run() {
				if (ok)
					listener.onReceiveAd(AdView.this);
				else
					listener.onFailedToReceiveAd(AdView.this);
			}
		});
	}
}
