/*
 * Stand-in for the Greystripe SDK's GSSDK: initialising rejects an empty app id, and a
 * full-screen display succeeds for a usable one without showing anything.
 */
package com.greystripe.android.sdk;

import android.app.Activity;
import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class GSSDK {

	static GSSDK sdk;
	private final String appId;

	private GSSDK(String appId) {
		this.appId = appId;
	}

	public static GSSDK initialize(Context context, String appId) {
		if (!StubAdView.usable(appId))
			throw new IllegalArgumentException("empty app id");
		sdk = new GSSDK(appId);
		return sdk;
	}

	public boolean displayAd(Activity activity) {
		return StubAdView.usable(appId);
	}
}
