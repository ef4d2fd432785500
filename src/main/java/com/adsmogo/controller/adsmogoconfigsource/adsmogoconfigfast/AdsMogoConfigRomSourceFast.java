/*
 * Reads a saved config for the current appId, ad type and country through FileReadWrite, using the
 * layout's activity. When one is found, it posts the config to the config data list and also
 * stores it in the static ramConfig map. After such a hit it schedules a RomSourceRefreshTask with
 * zero delay on the layout's scheduler, so the next source in the chain runs as a separate task
 * rather than inside this call. On a miss the next source is called directly.
 */
package com.adsmogo.controller.adsmogoconfigsource.adsmogoconfigfast;

import android.app.Activity;
import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigSource;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.FileReadWrite;

import java.util.concurrent.TimeUnit;

public class AdsMogoConfigRomSourceFast extends AdsMogoConfigSource {

	public AdsMogoConfigRomSourceFast(AdsMogoLayout adsMogoLayout) {
		super(adsMogoLayout);
	}

	@Override
	public void refreshConfig() {

		if (adsMogoLayout == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
		else if (adsMogoLayout.configCenter == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigRomSourceFast refreshConfig configCenter is null");
		else if (adsMogoLayout.configCenter.adsMogoConfigDataList == null)
			Log.i(AdsMogoUtil.ADMOGO,
					"AdsMogoConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
		else {
			// If the activity reference yields null, the method stops without posting or
			// forwarding.
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity == null) {
				Log.i(AdsMogoUtil.ADMOGO,
						"AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
			} else {
				String appid = adsMogoLayout.configCenter.getAppid();
				int currentAdType = adsMogoLayout.configCenter.getAdType();
				String currentCountryCode = adsMogoLayout.configCenter
						.getCountryCode();

				AdsMogoConfigData rom = FileReadWrite.readConfigRomSource(
						activity, appid, currentAdType + "", currentCountryCode);
				if (rom == null) {
					Log.i(AdsMogoUtil.ADMOGO, "rom is null");
					if (nextConfigSource != null)
						nextConfigSource.refreshConfig();
				} else {
					Log.i(AdsMogoUtil.ADMOGO, "rom not is null");
					adsMogoLayout.configCenter.adsMogoConfigDataList
							.postConfigData(rom);

					// The key has the same form as the map lookup, so "abc" + 1 + "CN" gives
					// "abc1CN" and a later lookup for that triple finds this entry.
					AdsMogoConfigCenter.ramConfig.put(appid + currentAdType
							+ currentCountryCode, rom);

					if (adsMogoLayout != null) {
						adsMogoLayout.scheduler
								.schedule(
										new RomSourceRefreshTask(
												AdsMogoConfigRomSourceFast.this,
												rom.getExtra().timestamp,
												AdsMogoConfigRomSourceFast.this),
										0, TimeUnit.SECONDS);
					}
				}
			}
		}
	}
}
