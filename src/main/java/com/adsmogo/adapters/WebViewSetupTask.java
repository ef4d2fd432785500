package com.adsmogo.adapters;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Creates FractalAdapter's WebView on the main thread and reads the user agent from it.
 */
class WebViewSetupTask implements Runnable {
	private final FractalAdapter adapter;
	private final Activity activity;

	WebViewSetupTask(FractalAdapter adapter, Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void run() {
		// The WebView is static and shared by all FractalAdapter instances; it is made here on the
		// main thread.
		FractalAdapter.webView = new WebView(activity);
		adapter.UA = FractalAdapter.getUA(activity);
	}
}
