package com.adsmogo.adapters;

/**
 * Shows FractalAdapter's banner HTML on the main thread.
 */
class HtmlPostTask implements Runnable {
	private final FractalAdapter adapter;
	private final String html;

	HtmlPostTask(FractalAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public void run() {
		// Meant to be posted to the layout's handler rather than run on a worker thread.
		adapter.DisplayFractalAD(html);
	}
}
