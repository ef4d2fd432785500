/*
 * Requests a config from AdsMogoConfigCallService with the timestamp of the freshest config in the
 * layout's data list, or an empty string if there is none. A returned config is stored in the
 * static ramConfig map under appId + adType + countryCode. It is then handed to the data list
 * through refreshData, where the fast variant uses postConfigData. When nothing comes back, the
 * next source is used only while the data list is empty.
 */
package com.adsmogo.controller.adsmogoconfigsource.adsmogoconfignormal;

import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCallService;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigSource;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.util.AdsMogoUtil;

public class AdsMogoConfigServiceSourceNormal extends AdsMogoConfigSource {

	public AdsMogoConfigServiceSourceNormal(AdsMogoLayout adsMogoLayout) {
		super(adsMogoLayout);
	}

	@Override
	public void refreshConfig() {
		if (adsMogoLayout == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigServiceSource refreshConfig adsMogoLayout is null");
		else if (adsMogoLayout.configCenter == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigServiceSource refreshConfig configCenter is null");
		else if (adsMogoLayout.configCenter.adsMogoConfigDataList == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigServiceSource refreshConfig configList is null");
		else {
			// The timestamp stays empty when the list has no entries or when the freshest one has
			// no Extra.
			String timestamp = "";
			if (adsMogoLayout.configCenter.adsMogoConfigDataList.size() > 0) {
				AdsMogoConfigData data = adsMogoLayout.configCenter.adsMogoConfigDataList
						.getFreshConfigData(false);
				Extra extra = data.getExtra();
				if (extra != null)
					timestamp = extra.timestamp;
			}

			Log.i(AdsMogoUtil.ADMOGO, "Config timeStamp is :" + timestamp);
			AdsMogoConfigCallService service = new AdsMogoConfigCallService(
					adsMogoLayout, timestamp);
			AdsMogoConfigData configData = service.getConfigData();
			if (configData != null) {
				Log.i(AdsMogoUtil.ADMOGO,
						"AdsMogoConfigCallService configData is not null");
				String appId = adsMogoLayout.configCenter.getAppid();
				int currentAdType = adsMogoLayout.configCenter.getAdType();
				String currentCountryCode = adsMogoLayout.configCenter.getCountryCode();
				// Because the config is cached first, the next map lookup for this key, such as
				// "abc1CN" from "abc", 1 and "CN", returns the new config.
				AdsMogoConfigCenter.ramConfig.put(appId
						+ currentAdType + currentCountryCode, configData);

				adsMogoLayout.configCenter.adsMogoConfigDataList
						.refreshData(configData);

			} else {
				Log.i(AdsMogoUtil.ADMOGO,
						"AdsMogoConfigCallService configData is null");
				// If any entry is already held, a failed fetch ends here and the held data remains
				// in use.
				if (adsMogoLayout.configCenter.adsMogoConfigDataList.size() <= 0) {
					nextConfigSource.refreshConfig();
				}
			}
		}
	}

}
