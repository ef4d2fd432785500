package com.adsmogo.adapters;

import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.util.AdsMogoUtil;

import java.util.TimerTask;

/**
 * Stops an html or gif house ad whose page has not finished in time, and reports it as failed.
 */
class WebLoadTimeOutTask extends TimerTask {

	private final PublicCustomAdapter adapter;

	WebLoadTimeOutTask(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		AdsMogoLayout adsMogoLayout = adapter.adMogoLayoutReference.get();
		// Once the layout is gone, nothing is stopped or reported.
		if (adsMogoLayout == null) {
			return;
		}
		// A TimerTask runs on its timer's thread, but stopping the WebView and reporting have to
		// happen on the main thread.
		adsMogoLayout.handler.post(new Runnable() {
			@Override
			public void run() {
				Log.w(AdsMogoUtil.ADMOGO, "custom page load time out");
				adapter.webViewParent.stopLoading();
				adapter.sendResult(false, adapter.webViewParent, 0, 0);
			}
		});
	}
}
