/*
 * Stand-in for the SmartMAD SDK's AdView: rejects an empty adspace id, records test mode and
 * reports event 1 (ad ready) to the listener set by then.
 */
package com.madhouse.android.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView {

	public final boolean testMode;
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs, int defStyle, String adSpaceId,
			int refresh, int animation, int adType, boolean testMode) {
		super(context, "SmartMAD");
		if (!usable(adSpaceId))
			throw new IllegalArgumentException("empty adspace id");
		this.testMode = testMode;
		answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdEvent(AdView.this, 1);
			}
		});
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}
