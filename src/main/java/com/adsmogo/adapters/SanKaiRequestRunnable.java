package com.adsmogo.adapters;

/**
 * Runs SanKaiAPIAdapter's requests off the main thread: the session, then the ad.
 */
class SanKaiRequestRunnable implements Runnable {
	private final SanKaiAPIAdapter adapter;

	SanKaiRequestRunnable(SanKaiAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// This is blocking network work, so it has to stay off the main thread.
		adapter.requestRDHttp();
	}
}
