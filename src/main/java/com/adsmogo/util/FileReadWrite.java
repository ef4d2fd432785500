package com.adsmogo.util;

import android.content.Context;
import android.util.Log;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;

import java.io.OutputStream;

/**
 * Keeps the last config from the service in the app's files, one file per appid, ad type and
 * country.
 */
public class FileReadWrite {

	private static String fileName(String appid, String adType, String countryCode) {
		// Example: appid "abc", ad type "1" and country "CN" give the file adsmogo_abc_1_CN.
		return "adsmogo_" + appid + "_" + adType + "_" + countryCode;
	}

	public static void writeConfigRomSource(Context context, String appid, String adType,
			String countryCode, String json) {
		try {
			// MODE_PRIVATE without append replaces the file, so only the latest config is kept.
			OutputStream out = context.openFileOutput(fileName(appid, adType, countryCode),
					Context.MODE_PRIVATE);
			out.write(json.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			// A failed write is only logged; the caller is not told.
			Log.e(AdsMogoUtil.ADMOGO, "writeConfigRomSource", e);
		}
	}

	/**
	 * The stored config, or null when there is none or it cannot be read.
	 */
	public static AdsMogoConfigData readConfigRomSource(Context context, String appid,
			String adType, String countryCode) {
		try {
			return new AdsMogoConfigData(AdsMogoUtilTool.readString(
					context.openFileInput(fileName(appid, adType, countryCode))));
		} catch (Exception e) {
			// Any failure reads as no stored config, whether a missing file or a throw from the
			// AdsMogoConfigData constructor.
			return null;
		}
	}
}
