package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.adsmogo.util.AdsMogoUtil;

/**
 * Reports the Wooboo time-out on the main thread: a message from WoobooTimeoutTask becomes a
 * failure through the adapter's sendResult.
 */
class WoobooMessageHandler extends Handler {

	private final WoobooAdapter adapter;

	WoobooMessageHandler(WoobooAdapter adapter) {
		// Bound to the main looper, so the time-out is handled on the main thread whichever thread
		// built the handler.
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d(AdsMogoUtil.ADMOGO, "WooBoo time out");
		adapter.sendResult(false, adapter.adView);
	}
}
