/*
 * Looks up a config in the static ramConfig map under the current appId, ad type and country, and
 * on a hit posts it to the layout's config data list. On a miss it hands the request to
 * nextConfigSource, one link in a chain of sources.
 */
package com.adsmogo.controller.adsmogoconfigsource.adsmogoconfigfast;

import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigSource;
import com.adsmogo.util.AdsMogoUtil;

public class AdsMogoConfigRamSourceFast extends AdsMogoConfigSource {

	public AdsMogoConfigRamSourceFast(AdsMogoLayout adsMogoLayout) {
		super(adsMogoLayout);
	}

	@Override
	public void refreshConfig() {
		if (adsMogoLayout == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigRamSourceFast refreshConfig adsMogoLayout is null");
		else if (adsMogoLayout.configCenter == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigRamSourceFast refreshConfig adsMogoLayout.configCenter is null");
		else {
			AdsMogoConfigData ram = null;
			// The lookup is skipped when the map is empty, which leaves ram null so the chain
			// falls through.
			if (AdsMogoConfigCenter.ramConfig.size() > 0) {
				Log.i(AdsMogoUtil.ADMOGO, "ramConfig size > 0");
				String appId = adsMogoLayout.configCenter.getAppid();
				int currentAdType = adsMogoLayout.configCenter.getAdType();
				String currentCountryCode = adsMogoLayout.configCenter
						.getCountryCode();
				// The key is plain concatenation: appId "abc", ad type 1 and country "CN" give
				// "abc1CN".
				ram = AdsMogoConfigCenter.ramConfig.get(appId
						+ currentAdType + currentCountryCode);
			}
			if (ram == null) {
				Log.i(AdsMogoUtil.ADMOGO, "ram is null");
				if (nextConfigSource != null)
					nextConfigSource.refreshConfig();
			} else {
				Log.i(AdsMogoUtil.ADMOGO, "ram is not null");
				if (adsMogoLayout.configCenter.adsMogoConfigDataList != null) {
					adsMogoLayout.configCenter.adsMogoConfigDataList
							.postConfigData(ram);
					// Once the link is cleared, later refreshConfig calls on this object post from
					// the map or do nothing, and never reach the next source.
					nextConfigSource = null;
				}
			}
		}
	}

}
