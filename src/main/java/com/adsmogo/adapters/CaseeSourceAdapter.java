/*
 * Serves CaseeAD banners without a third-party SDK by requesting the ad over HTTP, downloading its
 * logo and showing it as an image. handle schedules a CaseeRequestRunnable on the layout's
 * scheduler with no delay. getCaseeAD builds the request from the app id and the device IMEI.
 * getCaseeADByJson turns the reply into a CaseeAD only when every field parses and the logo image
 * loads. displayCaseeAD reads the shared static caseeAD and reports either the banner or a failure
 * to the core listener, while click opens the ad's url.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.model.obj.CaseeAD;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;

import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseeSourceAdapter extends AdsMogoAdapter {
	
	/**
	 * This field is static, so the stored ad is shared by every instance. click and displayCaseeAD
	 * both read it and treat null as no ad.
	 */
	static CaseeAD caseeAD;
	RelativeLayout bannerLayout;

	public CaseeSourceAdapter(AdsMogoLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public Ration click() {

		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		// Returns the ration only when a click was dispatched; a missing layout, ad or url returns
		// null.
		if (adMogoLayout != null && caseeAD != null && caseeAD.getUrl() != null) {
			Context context = adMogoLayout.activityReference.get();
			// prepare jump to url
			Intent intent = null;
			try {
				intent = new Intent(context, AdsMogoWebView.class); // show use
																	// webview
																	// page
				Bundle bundle = new Bundle();
				bundle.putString("link", caseeAD.getUrl());
				intent.putExtras(bundle);
				context.startActivity(intent); // start jump
			} catch (Exception e2) {
				// try to use another viewer
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(caseeAD.getUrl()));
				context.startActivity(intent);
			}
			return getRation();
		} else {
			Log.d(AdsMogoUtil.ADMOGO,
					"adMogoLayout or caseeAD or caseeAD lost");
		}

		return null;
	}

	@Override
	public void finish() {
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void handle() {
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout != null) {
			adMogoLayout.scheduler.schedule(new CaseeRequestRunnable(getRation(), this), 0,
					TimeUnit.SECONDS);
		}
	}
	
	
	final void displayCaseeAD() { /*
									 * display CaseeAD
									 */
		Log.d(AdsMogoUtil.ADMOGO, "will display CaseeAD");
		final AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		Context context = adMogoLayout.activityReference.get();
		if (context == null) {
			return;
		}
		double density = AdsMogoScreenCalc.getDensity((Activity) context);
		double proWidth = AdsMogoScreenCalc.convertToScreenPixels(50, density);
		double proHeight = AdsMogoScreenCalc.convertToScreenPixels(320,
				density);

		Log.d(AdsMogoUtil.ADMOGO, "CaseeAD type: banner");
		// display banner
		if (caseeAD != null && caseeAD.getuLogoDrawable() != null) {
			ImageView imageView = new ImageView(context); // Basic ImageView for
															// show CaseeAD

			imageView.setImageDrawable(caseeAD.getuLogoDrawable());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The first argument is the width, so the value derived from 320 becomes the width and
			// the value derived from 50 becomes the height.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) proHeight,
					(int) proWidth);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			bannerLayout = new RelativeLayout(context);
			bannerLayout.addView(imageView, lp);
			if (adsMogoCoreListener != null) {
				// Success reports the wrapping layout with the ration's type and wrap-content
				// sizing.
				adsMogoCoreListener.requestAdSuccess(bannerLayout, getRation().type, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
		} else {
			if (adsMogoCoreListener != null) {
				// bannerLayout is assigned only on the success branch, so here it is null unless
				// an earlier display on this instance built one.
				adsMogoCoreListener.requestAdFail(bannerLayout);
			}
		}
	}

	private static Drawable fetchImage(String url) { /* fetch Image from url */
		Drawable d = null;
		try {
			// Any failure here, including content that is not an InputStream, is logged and
			// returns null.
			InputStream urlInput = (InputStream) new URL(url).getContent();

			d = Drawable.createFromStream(urlInput, "src");
			urlInput.close();
		} catch (Exception e) {
			Log.w(AdsMogoUtil.ADMOGO, "Unable to fetchImage(): ", e);
			return null;
		}

		return d;
	}

	static CaseeAD getCaseeAD(AdsMogoLayout adMogoLayout, String caseeAppid) {
		String url = String.format("%s?_m=%s&appid=%s&imei=%s",
				"http://wap.casee.cn/mo/Mogo.ad", "getAd", caseeAppid,
				getImei(adMogoLayout.activityReference.get()));

		CaseeAD caseeAD = null;
		DefaultHttpClient client = new DefaultHttpClient();

		try {
			HttpGet request = new HttpGet(url);

			HttpResponse httpResponse = client.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only a 200 response is parsed, and an empty body or an empty JSON object counts as
			// no ad. Any other status also returns null.
			if (statusCode == 200) {
				HttpEntity entity = httpResponse.getEntity();
				String jsonStr = EntityUtils.toString(entity);

				if (jsonStr != null && !jsonStr.equals("")
						&& !jsonStr.equals("{}")) {
					caseeAD = getCaseeADByJson(jsonStr);
				} else {
					Log.w(AdsMogoUtil.ADMOGO, "CaseeAD json is null");
				}

			}

		} catch (SocketException se) {
			Log.e(AdsMogoUtil.ADMOGO, "getCaseeAD SocketException", se);
			caseeAD = null;
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "getCaseeAD", e);
			caseeAD = null;
		} finally {
			// Shutting down the connection manager in finally releases the client's connections on
			// success and on every exception.
			client.getConnectionManager().shutdown();
		}

		return caseeAD;
	}

	private static CaseeAD getCaseeADByJson(String jsonStr) {
		CaseeAD ad = null;
		try {
			JSONObject jsonAd = new JSONObject(jsonStr);
			// getString throws when any of the five keys is absent, so ad stays null and the
			// exception is logged.
			ad = new CaseeAD(jsonAd.getString("adid"),
					jsonAd.getString("adurl"), jsonAd.getString("adname"),
					jsonAd.getString("url"), jsonAd.getString("ulogo"));

			if (ad.getuLogo() == null) {
				ad = null;
			} else {
				Drawable drawable = fetchImage(ad.getuLogo()); /*
															 * Fetch uLogo
															 * Drawable for uLgo
															 * url
															 */
				if (drawable == null) {
					// An ad whose logo cannot be downloaded is dropped, so every CaseeAD returned
					// here carries a drawable.
					ad = null;
				} else {
					ad.setuLogoDrawable(drawable);
				}
			}

		} catch (JSONException e) {
			Log.e(AdsMogoUtil.ADMOGO, "Get CaseeAD By Json Fail", e);
		}
		return ad;
	}

	private static String getImei(Context context) { /*
													 * get IMEI from Activity
													 * (Context)
													 */
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
}
