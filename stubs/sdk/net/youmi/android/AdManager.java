/* Stand-in for the Youmi SDK's AdManager: rejects an empty app id or secret, records test mode. */
package net.youmi.android;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdManager {

	static String appId;
	public static boolean testMode;

	public static void init(Context context, String id, String secret, int interval, boolean test) {
		if (!StubAdView.usable(id) || !StubAdView.usable(secret))
			throw new IllegalArgumentException("empty app id or secret");
		appId = id;
		testMode = test;
	}
}
