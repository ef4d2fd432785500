package com.adsmogo.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.adsmogo.adview.AdsMogoLayout;

/**
 * The OK of a house ad's download confirm: opens the download link, records the package and
 * counts the click, and reports the download to the count service.
 */
public class DownloadConfirmListener implements DialogInterface.OnClickListener {

	private PublicCustomAdapter adapter;
	private Context context;

	public DownloadConfirmListener(PublicCustomAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads the shared static publicCustom, so it opens the link of the house ad fetched most
		// recently.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PublicCustomAdapter.publicCustom.link));
		// NEW_TASK lets the start succeed when context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		adapter.saveCurPkName();
		adapter.sendCountClick();
		AdsMogoLayout adsMogoLayout = adapter.adMogoLayoutReference.get();
		// The click is counted even when the layout is gone; only the download report needs the
		// layout.
		if (adsMogoLayout != null) {
			adapter.startService(adsMogoLayout, adapter.getRation().type);
		}
	}
}
