package com.adsmogo.adapters;

/**
 * Shows SuizongAPIAdapter's fetched ad on the main thread and sends its impression to the show
 * url.
 */
class SuizongShowThread extends Thread {
	private final SuizongAPIAdapter adapter;

	SuizongShowThread(SuizongAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.adMogoLayout.handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.displaySuizongAD();
			}
		});
		// The impression is sent from this thread right after the display is posted, without
		// waiting for the display to run.
		adapter.httpRequest(adapter.putInfoToRequestCount(), "imps");
	}
}
