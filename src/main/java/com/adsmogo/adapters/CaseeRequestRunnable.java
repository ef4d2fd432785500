/*
 * Off the main thread, stores the fetched ad in the shared static caseeAD, then posts
 * displayCaseeAD. That method reads the field on the main thread, so the store must come before
 * the post.
 */
package com.adsmogo.adapters;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

/**
 * Fetches CaseeSourceAdapter's ad for the ration's key, then shows it on the main thread.
 */
class CaseeRequestRunnable implements Runnable {
	private final Ration ration;
	private final CaseeSourceAdapter adapter;

	CaseeRequestRunnable(Ration ration, CaseeSourceAdapter adapter) {
		this.ration = ration;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		AdsMogoLayout adMogoLayout = adapter.adMogoLayoutReference.get();
		// A collected layout means nothing is fetched, shown or reported.
		if (adMogoLayout == null) {
			return;
		}
		CaseeSourceAdapter.caseeAD = CaseeSourceAdapter.getCaseeAD(adMogoLayout, ration.key);
		adMogoLayout.handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.displayCaseeAD();
			}
		});
	}
}
