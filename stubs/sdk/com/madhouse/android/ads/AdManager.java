/* Stand-in for the SmartMAD SDK's AdManager: records the user targeting and the application id. */
package com.madhouse.android.ads;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdManager {

	public static String userGender;
	public static String userAge;

	public static void setUserGender(String gender) {
		userGender = gender;
	}

	public static void setUserAge(String age) {
		userAge = age;
	}

	public static void setApplicationId(Context context, String id) {
		if (!StubAdView.usable(id))
			throw new IllegalArgumentException("empty application id");
	}
}
