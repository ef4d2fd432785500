/*
 * Stand-in for the Adwo SDK's banner listener (com.adwo.adsdk.AdListener).
 */
package com.adwo.adsdk;

public interface AdListener {

	void onReceiveAd(AdwoAdView view);

	void onFailedToReceiveAd(AdwoAdView view);
}
