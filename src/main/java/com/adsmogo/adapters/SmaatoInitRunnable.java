package com.adsmogo.adapters;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Creates SmaatoAdapter's WebView on the main thread and reads the user agent from it.
 */
class SmaatoInitRunnable implements Runnable {
	private final SmaatoAdapter adapter;
	private final Activity activity;

	SmaatoInitRunnable(SmaatoAdapter adapter, Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void run() {
		// A WebView must be made on the main thread; userAgent set here is read by
		// SmaatoRequestRunnable after its wait.
		SmaatoAdapter.webView = new WebView(activity);
		adapter.userAgent = SmaatoAdapter.getUA(activity);
	}
}
