/* Stand-in for the AdTouch SDK's AdView: a placeholder that AdManager reports on. */
package com.energysource.szj.embeded;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class AdView extends StubAdView {

	public AdView(Context context, int style) {
		super(context, "AdTouch");
		AdManager.view = this;
	}
}
