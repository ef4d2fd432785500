/*
 * Builds the request url from device, app and key fields and GETs it with the user agent that
 * WeiQianHandlerTask stored. It parses the JSON into adapter.weiqian and posts displayWeiQianAD to
 * the main thread. Any exception along the way ends in one failed sendResult. adapter.UA and
 * adapter.weiqian are the state shared with the handler task, the page client and the touch
 * listener.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Requests WeiQianAPIAdapter's ad, once the main thread has run the WeiQianHandlerTask posted
 * before it, then has the ad shown on the main thread. The ration key is JSON: "AppID" is sent as
 * the key and "PublisherID" as the ad space.
 */
class WeiQianFetchTask implements Runnable {
	private final WeiQianAPIAdapter adapter;
	private final AdsMogoAdapter mogoAdapter;
	private final Ration ration;

	WeiQianFetchTask(WeiQianAPIAdapter adapter, AdsMogoAdapter mogoAdapter, Ration ration) {
		this.adapter = adapter;
		this.mogoAdapter = mogoAdapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		AdsMogoLayout adsMogoLayout = mogoAdapter.adMogoLayoutReference.get();
		// With no layout or no activity, nothing is requested and no result is reported.
		Activity activity = adsMogoLayout == null ? null : adsMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		try {
			AdsMogoUtilTool.waitForHandler(adsMogoLayout.handler);

			// A key that is not JSON, or lacks AppID or PublisherID, throws here and ends in the
			// failure branch.
			JSONObject key = new JSONObject(ration.key);
			int[] wh = AdsMogoScreenCalc.getWidthAndHeight(activity);
			// The screen size goes in unencoded as width x height, for example 480x800; every
			// other value passes through encodeInfo. The argument order must match the
			// placeholders in APIURL.
			String url = String.format(WeiQianAPIAdapter.APIURL,
					WeiQianAPIAdapter.encodeInfo(GetUserInfo.getDeviceID(activity)),
					WeiQianAPIAdapter.encodeInfo(key.getString("AppID")),
					WeiQianAPIAdapter.encodeInfo(key.getString("PublisherID")),
					WeiQianAPIAdapter.encodeInfo(activity.getPackageName()),
					WeiQianAPIAdapter.encodeInfo(GetUserInfo.getLocalIpAddress()),
					WeiQianAPIAdapter.encodeInfo(GetUserInfo.getNetworkType(activity)),
					wh[0] + "x" + wh[1],
					WeiQianAPIAdapter.encodeInfo(GetUserInfo.getProvidersName(activity)),
					WeiQianAPIAdapter.encodeInfo(Build.MANUFACTURER),
					WeiQianAPIAdapter.encodeInfo(Build.MODEL),
					WeiQianAPIAdapter.encodeInfo(GetUserInfo.getImei(activity)),
					WeiQianAPIAdapter.encodeInfo(getImsi(activity)));
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The 30-second connect and read limits bound how long this scheduler thread can be
			// held. A time-out throws into the failure branch.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("User-Agent", adapter.UA);
			String json = AdsMogoUtilTool.readString(connection.getInputStream());
			// weiqian is set before the post, so the display, the page client's view beacon and
			// the touch listener all read this ad.
			adapter.weiqian = adapter.parseWeiQianJson(new JSONObject(json));
			adsMogoLayout.handler.post(new Runnable() {
				@Override
				public void run() {
					adapter.displayWeiQianAD();
				}
			});
		} catch (Exception e) {
			Log.w(AdsMogoUtil.ADMOGO, "weiqian request fail :" + e);
			// The failure is reported from this background thread, not posted to the main thread.
			adapter.sendResult(false, null);
		}
	}

	/** The subscriber id, or "" where the device does not give it. */
	private static String getImsi(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			// getSubscriberId may return null, or throw SecurityException without the phone-state
			// permission; both cases give "".
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}
}
