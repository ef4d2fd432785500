/*
 * Reports the loaded page as a success, passing the WebView itself to sendResult. Link taps are
 * kept out of the ad view and handed to an ACTION_VIEW intent instead.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.util.AdsMogoUtil;

/**
 * SmaatoAdapter's page client: a loaded page is the show; a followed link opens in the browser.
 */
class SmaatoWebViewClient extends WebViewClient {
	private final SmaatoAdapter adapter;

	SmaatoWebViewClient(SmaatoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		adapter.sendResult(true, view);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AdsMogoLayout adsMogoLayout = adapter.adMogoLayoutReference.get();
		// Either the layout or its activity may have been collected; then the tap is dropped.
		Activity activity = adsMogoLayout == null ? null : adsMogoLayout.activityReference.get();
		if (activity != null) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				// A failed start, such as no app handling the url, is only logged.
				Log.w(AdsMogoUtil.ADMOGO, "Smaato open link :" + e);
			}
		}
		// Returning true in every case stops the WebView from loading the link itself, even when
		// no activity was started.
		return true;
	}
}
