/*
 * Stand-in for the Baidu mobads SDK's listener (com.baidu.mobads.AdViewListener).
 */
package com.baidu.mobads;

public interface AdViewListener {

	void onAdClick();

	void onAdFailed(String message);

	void onAdReady();

	void onAdShow();

	void onAdSwitch();
}
