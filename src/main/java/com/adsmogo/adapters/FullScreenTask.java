package com.adsmogo.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Shows FractalAdapter's full-screen ad (view type 4), its picture linking to its click link, in
 * a full-screen dialog over the activity; the back key closes it.
 */
class FullScreenTask implements Runnable {
	private final FractalAdapter adapter;

	FullScreenTask(FractalAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		Activity activity = adapter.adsMogoLayout.activityReference.get();
		// Without an activity or a fetched ad, nothing is shown and no result is reported.
		if (activity == null || adapter.ftadAD == null) {
			return;
		}
		WebView view = new WebView(activity);
		// The banner client reports the show once the page loads and turns a tap on the link into
		// a click.
		view.setWebViewClient(new BannerWebViewClient(adapter));
		// Both urls are HTML-escaped for the attributes; %% gives a literal 100% width.
		view.loadDataWithBaseURL(null, String.format(
				"<style>*{padding:0px;margin:0px;}</style><a href='%s'><img width='100%%' src='%s'></img></a>",
				TextUtils.htmlEncode(adapter.ftadAD.getAdclickurl1()),
				TextUtils.htmlEncode(adapter.ftadAD.getAdviewurl1())), "text/html", "UTF-8", null);
		Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		dialog.show();
	}
}
