package com.adsmogo.adapters;

import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;

/**
 * Fetches the house ad of the adapter's ration, off the main thread, and shows it on the main
 * thread; no ad is reported as a failure.
 */
public class AdRequestTask implements Runnable {

	private AdsMogoAdapter adapter;
	private PublicCustomAdapter publicCustomAdapter;

	public AdRequestTask(AdsMogoAdapter adapter, PublicCustomAdapter publicCustomAdapter) {
		this.adapter = adapter;
		this.publicCustomAdapter = publicCustomAdapter;
	}

	@Override
	public void run() {
		Ration ration = adapter.getRation();
		// publicCustom is a static field, so displayPublicCustom and DownloadConfirmListener both
		// read the ad fetched here.
		PublicCustomAdapter.publicCustom = publicCustomAdapter.getPublicCustom(ration.nid, ration.type);
		if (PublicCustomAdapter.publicCustom == null) {
			Log.w(AdsMogoUtil.ADMOGO, "no custom ad for ration type " + ration.type + ", nid " + ration.nid);
			publicCustomAdapter.sendResult(false, null, 0, 0);
			return;
		}
		AdsMogoLayout adsMogoLayout = adapter.adMogoLayoutReference.get();
		// The layout is held weakly; once it is collected, nothing is shown and no result is
		// reported.
		if (adsMogoLayout == null) {
			return;
		}
		// Showing the ad touches views, so it goes to the main thread.
		adsMogoLayout.handler.post(new Runnable() {
			@Override
			public void run() {
				publicCustomAdapter.displayPublicCustom();
			}
		});
	}
}
