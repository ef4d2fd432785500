/*
 * Serves a Smaato HTML banner inside a WebView. handle() posts a SmaatoInitRunnable to the
 * layout's handler, computes the banner size in pixels, reads the current config's extra data and
 * schedules a SmaatoRequestRunnable with no delay. displaySmaatoAD() turns the returned HTML into
 * a WebView banner, and sendResult() reports to the core listener. The static webView is shared by
 * every instance and is what getUA() reads.
 */
package com.adsmogo.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class SmaatoAdapter extends AdsMogoAdapter {

	private double px320;
	private double px50;
	private static final int TIMEOUT_TIME = 30000;
	private double density;
	/**
	 * Shared across all adapter instances; finish() on any one of them clears it for all.
	 */
	static WebView webView;
	/**
	 * Filled with String.format in order: ad space, publisher, device IP, device.
	 */
	static String APIURL = "http://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&devip=%s&device=%s&dimension=xxlarge&client=client&format=all&response=HTML";
	String userAgent = "";
	Extra extra;

	public SmaatoAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	private static String encodeInfo(String info) {
		try {
			info = URLEncoder.encode(info, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return info;
	}

	/**
	 * Returns "" only for a null context; otherwise it reads the static webView without a null
	 * check, so that view must already be assigned.
	 */
	static String getUA(Context context) {
		if (context == null) {
			return "";
		}
		return encodeInfo(webView.getSettings().getUserAgentString());
	}

	final void sendResult(boolean success, ViewGroup adViewGroup) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity != null && !activity.isFinishing()
					&& adsMogoCoreListener != null) {
				if (!success) {
					adsMogoCoreListener.requestAdFail(adViewGroup);
				} else {
					// The casts truncate fractional pixel sizes, so 480.75 becomes 480; 35 is
					// passed as a fixed value.
					adsMogoCoreListener.requestAdSuccess(adViewGroup, 35, (int) px320,
							(int) px50);
				}
			}
		}
	}

	@Override
	public void clearCache() {
		if (bannerView != null) {
			// Passing true also removes the cached files on disk, and the reference is dropped so
			// a later display creates a new view.
			bannerView.clearCache(true);
			bannerView = null;
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

	private WebView bannerView;

	@SuppressLint("SetJavaScriptEnabled")
	public void displaySmaatoAD(String result) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				Log.d(AdsMogoUtil.ADMOGO, "Serving Smaato type: banner");
				bannerView = new WebView(activity);
				bannerView.getSettings().setJavaScriptEnabled(true);
				bannerView.getSettings()
						.setJavaScriptCanOpenWindowsAutomatically(true);
				bannerView.setHorizontalScrollBarEnabled(false);
				bannerView.setVerticalScrollBarEnabled(false);
				// Markup that declares a width of 300 is widened to 320 to match the banner slot.
				String data = result.replace("width=\"300\"", "width=\"320\"");
				// Content carrying this div is refused and reported as a failure instead of being
				// loaded.
				if(data.contains("<div class=\"celtra-ad-v2\">")){
					sendResult(false, null);
					Log.e(AdsMogoUtil.ADMOGO, "Smaato request err at html");
				}else{
					// Loads with a null base URL and an inline style that zeroes every element's
					// margin and padding, so the ad sits flush in the view.
					bannerView.loadDataWithBaseURL(null, "<style>" + " *{margin: 0px; padding: 0px;}" + "</style>" + data, "text/html", "UTF-8", null);
				}
				bannerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				bannerView.setWebViewClient(new SmaatoWebViewClient(this));
			}
		}
	}

	@Override
	public void finish() {
		Log.d(AdsMogoUtil.ADMOGO, "Smaato Finished");
		if (webView != null) {
			webView = null;
		}
		// Clearing the listener makes any later sendResult call a no-op.
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				adsMogoLayout.handler
						.post(new SmaatoInitRunnable(this, activity));
				density = AdsMogoScreenCalc.getDensity(activity);
				px50 = AdsMogoScreenCalc.convertToScreenPixels(50, density);
				px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
				extra = adsMogoLayout.configCenter.adsMogoConfigDataList
						.getCurConfigData().getExtra();
				adsMogoLayout.scheduler.schedule(new SmaatoRequestRunnable(this,
						this, getRation()), 0, TimeUnit.SECONDS);
			}
		}
	}

}
