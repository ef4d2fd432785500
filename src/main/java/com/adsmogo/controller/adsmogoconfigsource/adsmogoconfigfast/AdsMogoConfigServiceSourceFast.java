/*
 * Fetches a config through AdsMogoConfigCallService, passing the timestamp of the freshest config
 * already held. A returned config is cached in the static ramConfig map and posted to the config
 * data list. When the call returns null, the next source is tried only if the list is still empty;
 * otherwise the data already held stays in use.
 */
package com.adsmogo.controller.adsmogoconfigsource.adsmogoconfigfast;

import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCallService;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigSource;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.util.AdsMogoUtil;

public class AdsMogoConfigServiceSourceFast extends AdsMogoConfigSource {

	public AdsMogoConfigServiceSourceFast(AdsMogoLayout adsMogoLayout) {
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
			// The timestamp stays empty when the list has no entries or when the freshest entry
			// has no Extra.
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
				String currentCountryCode = adsMogoLayout.configCenter
						.getCountryCode();
				// Because the config is cached before it is posted, a later map lookup for the
				// same key, such as "abc1CN", returns this config.
				AdsMogoConfigCenter.ramConfig.put(appId
						+ currentAdType + currentCountryCode,
						configData);

				this.adsMogoLayout.configCenter.adsMogoConfigDataList
						.postConfigData(configData);

			} else {
				Log.i(AdsMogoUtil.ADMOGO,
						"AdsMogoConfigCallService configData is null");
				// The check passes only for an empty list, so with any entry present a failed
				// fetch ends here without a fallback.
				if (adsMogoLayout.configCenter.adsMogoConfigDataList.size() <= 0) {
					nextConfigSource.refreshConfig();
				}
			}
		}
	}
}
