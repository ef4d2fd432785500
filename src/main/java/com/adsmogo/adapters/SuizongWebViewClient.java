package com.adsmogo.adapters;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SuizongAPIAdapter's page client: a loaded page is the show; a followed link opens in the
 * browser, is sent to the show url as a click and is counted.
 */
class SuizongWebViewClient extends WebViewClient {
	private final SuizongAPIAdapter adapter;

	SuizongWebViewClient(SuizongAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		adapter.sendResult(true, view);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The click beacon goes out on its own thread so that the network call stays off the main
		// thread.
		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		new Thread() {
			@Override
			public void run() {
				adapter.httpRequest(adapter.putInfoToRequestCount(), "click");
			}
		}.start();
		adapter.sendCountClick();
		// True keeps the ad page from navigating.
		return true;
	}
}
