/*
 * Stand-in for the Umeng ad SDK's listener (com.umengAd.controller.UmengAdListener).
 */
package com.umengAd.controller;

import com.umengAd.android.AdView;

public interface UmengAdListener {

	void onRequestSuccess(AdView adView);

	void onRequestFail(AdView adView);
}
