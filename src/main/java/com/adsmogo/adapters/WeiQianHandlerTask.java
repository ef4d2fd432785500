package com.adsmogo.adapters;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Creates WeiQianAPIAdapter's static WebView on the main thread and reads the user agent from it.
 */
class WeiQianHandlerTask implements Runnable {
	private final WeiQianAPIAdapter adapter;
	private final Activity activity;

	WeiQianHandlerTask(WeiQianAPIAdapter adapter, Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Static, so a later adapter's task replaces the WebView; this must run on the main
		// thread.
		WeiQianAPIAdapter.webView = new WebView(activity);
		adapter.UA = WeiQianAPIAdapter.getUA(activity);
	}
}
