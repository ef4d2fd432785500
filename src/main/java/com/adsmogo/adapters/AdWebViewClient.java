/*
 * Treats a finished page load as a success: it cancels the load timer and reports the WebView at
 * the adapter's px320 by px50 size, cast to int.
 */
package com.adsmogo.adapters;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.util.AdsMogoUtil;

/**
 * Reports an html or gif house ad as shown once its page has finished loading.
 */
public class AdWebViewClient extends WebViewClient {

	private AdsMogoAdapter adapter;
	private PublicCustomAdapter publicCustomAdapter;

	public AdWebViewClient(AdsMogoAdapter adapter, PublicCustomAdapter publicCustomAdapter) {
		this.adapter = adapter;
		this.publicCustomAdapter = publicCustomAdapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d(AdsMogoUtil.ADMOGO, "custom page finished, ration type " + adapter.getRation().type);
		// Cancelling before reporting keeps a time-out task on that timer from also reporting a
		// failure for this load.
		publicCustomAdapter.TimeOutConTimer.cancel();
		publicCustomAdapter.sendResult(true, view, (int) publicCustomAdapter.px320, (int) publicCustomAdapter.px50);
	}
}
