package com.adsmogo.adapters;

import android.content.DialogInterface;
import android.util.Log;

import com.adsmogo.util.AdsMogoUtil;

/**
 * The Cancel of a house ad's download confirm: closes it, counting nothing.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

	private PublicCustomAdapter adapter;

	public CancelDialogListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(AdsMogoUtil.ADMOGO, "download canceled, ration type " + adapter.getRation().type);
		// Only dismisses the dialog: unlike DownloadConfirmListener, it counts no click and starts
		// no service.
		dialog.dismiss();
	}
}
