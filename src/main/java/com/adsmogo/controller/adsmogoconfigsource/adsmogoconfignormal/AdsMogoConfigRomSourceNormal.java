/*
 * Reads the saved config for the current appId, ad type and country through FileReadWrite. When
 * one is found, it posts the config and stores it in the static ramConfig map. Either way it then
 * calls the next source on the same thread, so that source runs after any saved config has been
 * posted.
 */
package com.adsmogo.controller.adsmogoconfigsource.adsmogoconfignormal;

import android.app.Activity;
import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigSource;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.FileReadWrite;

public class AdsMogoConfigRomSourceNormal extends AdsMogoConfigSource {

	public AdsMogoConfigRomSourceNormal(AdsMogoLayout adsMogoLayout) {
		super(adsMogoLayout);
	}

	@Override
	public void refreshConfig() {
		if (adsMogoLayout == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigRomSourceNormal refreshConfig adsMogoLayout is null");
		else if (adsMogoLayout.configCenter == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigRomSourceNormal refreshConfig configCenter is null");
		else if (adsMogoLayout.configCenter.adsMogoConfigDataList == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigRomSourceNormal refreshConfig configList is null");
		else {
			// A null from the activity reference ends the call with no read and no forwarding.
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity == null) {
				Log.i(AdsMogoUtil.ADMOGO,
						"AdsMogoConfigRomSourceNormal refreshConfig activity is null");
			} else {
				String appid = adsMogoLayout.configCenter.getAppid();
				int currentAdType = adsMogoLayout.configCenter.getAdType();
				String currentCountryCode = adsMogoLayout.configCenter.getCountryCode();

				AdsMogoConfigData rom = FileReadWrite.readConfigRomSource(
						activity, appid, currentAdType + "", currentCountryCode);
				// Everything below depends on a next source being set: without one, the file is
				// read but the result is neither posted nor cached.
				if (nextConfigSource != null) {
					if (rom == null) {
						Log.i(AdsMogoUtil.ADMOGO, "rom is null");
						nextConfigSource.refreshConfig();
					} else {
						Log.i(AdsMogoUtil.ADMOGO, "rom is no null");
						adsMogoLayout.configCenter.adsMogoConfigDataList
								.postConfigData(rom);

						AdsMogoConfigCenter.ramConfig.put(appid
								+ currentAdType + currentCountryCode,
								rom);
						// This call comes after the post and the cache write, so the next source
						// runs with the saved config already in the data list and in ramConfig.
						nextConfigSource.refreshConfig();
					}
				}
			}
		}
	}
}
