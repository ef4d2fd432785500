/*
 * Stand-in for the WinAd SDK's listener (com.winad.android.ads.ADListener).
 */
package com.winad.android.ads;

public interface ADListener {

	void onReceiveAd(AdView view);

	void onFailedToReceiveAd(AdView view);
}
