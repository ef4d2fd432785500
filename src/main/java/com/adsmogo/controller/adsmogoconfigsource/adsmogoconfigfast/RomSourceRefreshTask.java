/*
 * A Runnable that the fast file-read source schedules after posting a saved config; when run, it
 * calls refreshConfig on that source's nextConfigSource if one is set.
 */
package com.adsmogo.controller.adsmogoconfigsource.adsmogoconfigfast;

import android.util.Log;

import com.adsmogo.util.AdsMogoUtil;

class RomSourceRefreshTask implements Runnable {
	final AdsMogoConfigRomSourceFast owner;
	String timestamp;
	AdsMogoConfigRomSourceFast romSource;

	public RomSourceRefreshTask(AdsMogoConfigRomSourceFast owner,
			String timestamp, AdsMogoConfigRomSourceFast romSource) {
		this.owner = owner;
		this.timestamp = timestamp;
		this.romSource = romSource;
	}

	@Override
	public void run() {
		Log.i(AdsMogoUtil.ADMOGO, "Runnable call service");

		// The link is read when the task runs, not when it was created.
		if (romSource.nextConfigSource != null) {
			romSource.nextConfigSource.refreshConfig();
		}
	}

}
