package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.util.AdsMogoUtil;

/**
 * FractalAdapter's page client: a loaded page is the show (beacon and result, off the main
 * thread); a followed link opens the ad's click link and counts the click.
 */
class BannerWebViewClient extends WebViewClient {
	private final FractalAdapter adapter;

	BannerWebViewClient(FractalAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// sendImp runs on the layout's scheduler rather than on the main thread that calls
		// onPageFinished.
		adapter.adsMogoLayout.scheduler.execute(new Runnable() {
			@Override
			public void run() {
				adapter.sendImp();
			}
		});
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Activity activity = adapter.adsMogoLayout.activityReference.get();
		// Without an activity or a fetched ad, the tap opens nothing and counts no click.
		if (activity != null && adapter.ftadAD != null) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.ftadAD.getAdclickurl1())));
			} catch (Exception e) {
				Log.w(AdsMogoUtil.ADMOGO, "fractal click link :" + e);
			}
			// The click is counted even when starting the link threw.
			adapter.sendClick();
		}
		// Always true, so the WebView itself never follows the link.
		return true;
	}
}
