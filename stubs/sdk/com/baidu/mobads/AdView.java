/*
 * Stand-in for the Baidu mobads SDK's view (com.baidu.mobads.AdView): a plain placeholder; holds
 * the app sid and sec and records the text colour set on it.
 */
package com.baidu.mobads;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView {

	public static String appSid;
	public static String appSec;
	public int textColor;

	public AdView(Context context) {
		super(context, "Baidu");
	}

	public static void setAppSid(String sid) {
		appSid = sid;
	}

	public static void setAppSec(String sec) {
		appSec = sec;
	}

	public void setTextColor(int color) {
		textColor = color;
	}
}
