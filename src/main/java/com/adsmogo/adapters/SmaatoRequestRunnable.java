package com.adsmogo.adapters;

import android.text.TextUtils;
import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;


/**
 * Requests SmaatoAdapter's HTML ad, once the main thread has run the SmaatoInitRunnable posted
 * before it, and shows it on the main thread. The ration key is "publisher|adspace"; an empty
 * answer is no ad.
 */
class SmaatoRequestRunnable implements Runnable {
	private final SmaatoAdapter adapter;
	private final AdsMogoAdapter owner;
	private final Ration ration;

	SmaatoRequestRunnable(SmaatoAdapter adapter, AdsMogoAdapter owner, Ration ration) {
		this.adapter = adapter;
		this.owner = owner;
		this.ration = ration;
	}

	@Override
	public void run() {
		final AdsMogoLayout adsMogoLayout = owner.adMogoLayoutReference.get();
		if (adsMogoLayout == null) {
			return;
		}
		try {
			// userAgent is unset until the posted SmaatoInitRunnable has run.
			AdsMogoUtilTool.waitForHandler(adsMogoLayout.handler);
			// Splits on a literal pipe; a key without one throws, and that throw is reported below
			// as a failure.
			String[] ids = ration.key.split("\\|");
			// The ad space (ids[1]) goes before the publisher (ids[0]): for key "12|34", 34 is
			// sent first, then 12.
			final String result = AdsMogoUtilTool.httpGet(String.format(SmaatoAdapter.APIURL, ids[1], ids[0],
					GetUserInfo.getLocalIpAddress(), adapter.userAgent));
			// A null or empty answer counts as no ad.
			if (TextUtils.isEmpty(result)) {
				Log.w(AdsMogoUtil.ADMOGO, "Smaato no ad");
				// The failure is reported from this worker thread, not from the main thread.
				adapter.sendResult(false, null);
				return;
			}
			adsMogoLayout.handler.post(new Runnable() {
				@Override
				public void run() {
					adapter.displaySmaatoAD(result);
				}
			});
		} catch (Exception e) {
			Log.w(AdsMogoUtil.ADMOGO, "Smaato request err :" + e);
			adapter.sendResult(false, null);
		}
	}
}
