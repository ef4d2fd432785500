/*
 * Stand-in for the Adwo SDK's splash activity (com.adwo.adsdk.AdwoSplashAdActivity): shows a
 * plain full-screen placeholder for the FSAd it is started with, no real ad.
 */
package com.adwo.adsdk;

import android.app.Activity;
import android.os.Bundle;

import com.adsmogo.stubsdk.StubAdView;

public class AdwoSplashAdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FSAd ad = (FSAd) getIntent().getSerializableExtra("FSAd");
		setContentView(new StubAdView(this, "Adwo " + ad.pid));
	}
}
