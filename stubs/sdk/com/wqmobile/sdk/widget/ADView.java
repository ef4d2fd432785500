/*
 * Stand-in for the WeiQian SDK's view (com.wqmobile.sdk.widget.ADView): a plain placeholder that
 * answers its callback after Init, a received ad when app and publisher id are usable, else a
 * failure.
 */
package com.wqmobile.sdk.widget;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class ADView extends StubAdView {

	public String appId;
	public String publisherId;
	public int refreshSeconds;
	public boolean testMode;
	private WQCallback callback;

	public ADView(Context context) {
		super(context, "WeiQian");
	}

	public void Init(String appId, String publisherId, int refreshSeconds, boolean testMode) {
		this.appId = appId;
		this.publisherId = publisherId;
		this.refreshSeconds = refreshSeconds;
		this.testMode = testMode;
		final boolean ok = usable(appId) && usable(publisherId);
		answer(new Runnable() {
			public void run() {
				if (ok)
					callback.didReceiveAd();
				else
					callback.didFailReceiveAd();
			}
		});
	}

	public void setAdReceiveCallBack(WQCallback callback) {
		this.callback = callback;
	}
}
