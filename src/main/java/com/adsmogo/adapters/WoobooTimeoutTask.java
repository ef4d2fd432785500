package com.adsmogo.adapters;

import java.util.TimerTask;

/**
 * Runs on the Wooboo adapter's timer 15 seconds after the adapter was made, unless a result
 * cancelled the timer, and hands the time-out to the adapter's handler.
 */
class WoobooTimeoutTask extends TimerTask {

	private final WoobooAdapter adapter;

	WoobooTimeoutTask(WoobooAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Any message will do: handleMessage ignores its contents and treats each one as a
		// time-out.
		adapter.handler.sendEmptyMessage(0);
	}
}
