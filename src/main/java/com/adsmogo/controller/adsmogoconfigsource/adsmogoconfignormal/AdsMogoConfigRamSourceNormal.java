/*
 * Posts the config stored in the static ramConfig map under appId + adType + countryCode to the
 * layout's config data list, or forwards to nextConfigSource on a miss. Unlike the fast variant,
 * it keeps its link to the next source after a hit.
 */
package com.adsmogo.controller.adsmogoconfigsource.adsmogoconfignormal;

import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigSource;
import com.adsmogo.util.AdsMogoUtil;

public class AdsMogoConfigRamSourceNormal extends AdsMogoConfigSource {

	public AdsMogoConfigRamSourceNormal(AdsMogoLayout adsMogoLayout) {
		super(adsMogoLayout);
	}

	@Override
	public void refreshConfig() {
		// Returns silently, without logging or forwarding, when the layout or its configCenter is
		// missing.
		if (adsMogoLayout == null || adsMogoLayout.configCenter == null)
			return;
		AdsMogoConfigData ram = null;
		if (AdsMogoConfigCenter.ramConfig.size() > 0) {
			String appId = adsMogoLayout.configCenter.getAppid();
			int currentAdType = adsMogoLayout.configCenter
					.getAdType();
			String currentCountryCode = adsMogoLayout.configCenter
					.getCountryCode();
			ram = AdsMogoConfigCenter.ramConfig.get(appId + currentAdType
					+ currentCountryCode);
		}
		if (ram == null) {
			Log.i(AdsMogoUtil.ADMOGO, "ram is null");
			if (nextConfigSource != null)
				nextConfigSource.refreshConfig();
		} else {
			Log.i(AdsMogoUtil.ADMOGO, "ram is no null");
			// On a hit with no data list, nothing is posted and the chain is not followed.
			if (adsMogoLayout.configCenter.adsMogoConfigDataList != null)
				adsMogoLayout.configCenter.adsMogoConfigDataList
						.postConfigData(ram);
		}
	}

}
