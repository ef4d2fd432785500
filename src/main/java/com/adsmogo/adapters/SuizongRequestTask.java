/*
 * Hands requestSuizongAD the layout and the ration key. The layout is read from the weak reference
 * only when the task runs, so it may be null by then.
 */
package com.adsmogo.adapters;

import com.adsmogo.model.obj.Ration;

/**
 * Requests SuizongAPIAdapter's ad for the ration's key off the main thread.
 */
class SuizongRequestTask implements Runnable {
	private final SuizongAPIAdapter adapter;
	private final AdsMogoAdapter mogoAdapter;
	private final Ration ration;

	SuizongRequestTask(SuizongAPIAdapter adapter, AdsMogoAdapter mogoAdapter, Ration ration) {
		this.adapter = adapter;
		this.mogoAdapter = mogoAdapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		adapter.requestSuizongAD(mogoAdapter.adMogoLayoutReference.get(), ration.key);
	}
}
