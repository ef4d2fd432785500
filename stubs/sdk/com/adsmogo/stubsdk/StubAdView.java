/*
 * Stand-in support shared by the ad-network SDK stand-ins in stubs/sdk; not part of any SDK. A
 * stand-in ad view is a plain solid placeholder with the network's name, and answers its
 * listener on the main looper.
 */
package com.adsmogo.stubsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StubAdView extends FrameLayout {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** The network's name, shown on the placeholder. */
	public final String network;

	public StubAdView(Context context, String network) {
		super(context);
		this.network = network;
		setBackgroundColor(Color.rgb(40, 90, 160));
		TextView label = new TextView(context);
		label.setText(network + " ad");
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Runs the answer on the main looper, as the SDKs answer their listeners. */
	public static void answer(Runnable answer) {
		MAIN.post(answer);
	}

	/** Whether an id or key is usable: not null and not blank. */
	public static boolean usable(String key) {
		return key != null && key.trim().length() > 0;
	}
}
