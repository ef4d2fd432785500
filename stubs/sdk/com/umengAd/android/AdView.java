/*
 * Stand-in for the Umeng ad SDK's view (com.umengAd.android.AdView): a plain placeholder that
 * answers its listener after adInit, a received ad when client and slot id are usable, else a
 * failure.
 */
package com.umengAd.android;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;
import com.umengAd.controller.UmengAdListener;

public class AdView extends StubAdView {

	public String clientId;
	public String slotId;
	public int bannerResource;
	private UmengAdListener listener;

	public AdView(Context context) {
		super(context, "Umeng");
	}

	public void setBannerResource(int resource) {
		bannerResource = resource;
	}

	public void setUmengAdListener(UmengAdListener listener) {
		this.listener = listener;
	}

	public void adInit(String clientId, String slotId) {
		this.clientId = clientId;
		this.slotId = slotId;
		final boolean ok = usable(clientId) && usable(slotId);
		answer(new Runnable() {
			public void run() {
				if (ok)
					listener.onRequestSuccess(AdView.this);
				else
					listener.onRequestFail(AdView.this);
			}
		});
	}
}
