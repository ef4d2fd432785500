package com.adsmogo.adapters;

import android.util.Log;

import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.AdsMogoUtilTool;


/**
 * Requests FractalAdapter's ad for the ration's key, once the main thread has run the
 * WebViewSetupTask posted before it.
 */
class RequestTask implements Runnable {
	private final FractalAdapter adapter;
	private final Ration ration;

	RequestTask(FractalAdapter adapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		try {
			// Blocks until the main thread has run earlier posts, so webView and UA are set; if
			// the wait fails, the request is still made.
			AdsMogoUtilTool.waitForHandler(adapter.adsMogoLayout.handler);
		} catch (Exception e) {
			Log.w(AdsMogoUtil.ADMOGO, "fractal setup wait :" + e);
		}
		adapter.requestFractalAD(ration.key);
	}
}
