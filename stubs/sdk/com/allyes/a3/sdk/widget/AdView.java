/*
 * Stand-in for the AllYes SDK's view (com.allyes.a3.sdk.widget.AdView): a plain placeholder that
 * answers its listener once made, SUCCESS for a usable key, else FAILED.
 */
package com.allyes.a3.sdk.widget;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;
import com.allyes.a3.sdk.base.AdListener;
import com.allyes.a3.sdk.base.StatusCode;

public class AdView extends StubAdView {

	public final String key;
	private AdListener listener;

	public AdView(Context context, String key) {
		super(context, "AllYes");
		this.key = key;
		answer(new Runnable() {
			public void run() {
				listener.onReceiveAdStatus(AdView.this,
						usable(AdView.this.key) ? StatusCode.SUCCESS : StatusCode.FAILED);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
