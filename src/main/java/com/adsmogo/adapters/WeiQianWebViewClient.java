package com.adsmogo.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.util.AdsMogoUtilTool;

/**
 * WeiQianAPIAdapter's page client: a loaded page is the show, reported with the view beacon.
 */
class WeiQianWebViewClient extends WebViewClient {
	private final WeiQianAPIAdapter adapter;

	WeiQianWebViewClient(WeiQianAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The show is reported before the view beacon is sent.
		adapter.sendResult(true, view);
		sendBeacon(adapter, adapter.weiqian.getBeaconsViewUrl());
	}

	/** GETs the beacon url, when there is one, off the main thread. */
	static void sendBeacon(WeiQianAPIAdapter adapter, String url) {
		AdsMogoLayout adsMogoLayout = adapter.adMogoLayoutReference.get();
		// A null url or a collected layout sends nothing.
		if (url == null || adsMogoLayout == null) {
			return;
		}
		// The GET runs on the layout's scheduler, not on the calling thread.
		AdsMogoUtilTool.httpGet(adsMogoLayout.scheduler, url);
	}
}
