package com.adsmogo.controller.adsmogoconfigsource;

import android.app.Activity;
import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.util.AdsMogoRequestDomain;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.FileReadWrite;
import com.adsmogo.util.GetUserInfo;

import java.net.URLEncoder;

/**
 * Asks the config service for the layout's config, sending the timestamp of the one held. The
 * service answers empty when that one is still current.
 */
public class AdsMogoConfigCallService {

	private final AdsMogoLayout adsMogoLayout;
	private final String timestamp;

	public AdsMogoConfigCallService(AdsMogoLayout adsMogoLayout, String timestamp) {
		this.adsMogoLayout = adsMogoLayout;
		this.timestamp = timestamp;
	}

	/**
	 * The newer config, stored for the ROM step, or null when there is none or the request fails.
	 */
	public AdsMogoConfigData getConfigData() {
		Activity activity = adsMogoLayout.activityReference.get();
		if (activity == null)
			return null;
		AdsMogoConfigCenter center = adsMogoLayout.configCenter;
		try {
			String url = AdsMogoRequestDomain.getRequestUrl("cfg", String.format(
					AdsMogoRequestDomain.urlConfig, URLEncoder.encode(center.getAppid(), "UTF-8"),
					center.getAdType(), center.getCountryCode(), URLEncoder.encode(timestamp, "UTF-8"),
					URLEncoder.encode(GetUserInfo.getDeviceID(activity), "UTF-8")));
			String json = AdsMogoUtilTool.httpGet(url);
			// An empty answer means the timestamp sent is still current.
			if (json.trim().length() == 0)
				return null;
			AdsMogoConfigData data = new AdsMogoConfigData(json);
			// Written only after parsing succeeds, so a malformed answer never replaces the stored
			// config.
			FileReadWrite.writeConfigRomSource(activity, center.getAppid(),
					center.getAdType() + "", center.getCountryCode(), json);
			return data;
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "AdsMogoConfigCallService getConfigData", e);
			return null;
		}
	}
}
