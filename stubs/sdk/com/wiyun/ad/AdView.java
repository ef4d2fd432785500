/*
 * Stand-in for the Wiyun SDK's view (com.wiyun.ad.AdView): a plain placeholder that rejects an
 * unusable resource id with IllegalArgumentException and answers its listener on requestAd().
 */
package com.wiyun.ad;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView {

	/** The SDK's callbacks. */
	public interface AdListener {

		void onAdClicked();

		void onAdLoadFailed();

		void onAdLoaded();

		void onAppDownloadFailed();

		void onAppDownloaded();

		void onExitButtonClicked();

		void onMiniSiteClosed();
	}

	public String resId;
	public boolean testMode;
	public int testAdType;
	public int refreshInterval;
	public int textColor;
	private AdListener listener;

	public AdView(Context context) {
		super(context, "Wiyun");
	}

	public void setResId(String resId) {
		if (!usable(resId))
			throw new IllegalArgumentException("empty resource id");
		this.resId = resId;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	public void setTestAdType(int type) {
		testAdType = type;
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void requestAd() {
		answer(new Runnable() {
			public void run() {
				listener.onAdLoaded();
			}
		});
	}
}
