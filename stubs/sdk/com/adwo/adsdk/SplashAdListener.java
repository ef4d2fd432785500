/*
 * Stand-in for the Adwo SDK's splash listener (com.adwo.adsdk.SplashAdListener).
 */
package com.adwo.adsdk;

public interface SplashAdListener {

	void onReceiveAd(FSAd ad);

	void onFailedToReceiveAd(ErrorCode errorCode);
}
