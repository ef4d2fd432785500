package com.adsmogo.adapters;

import android.util.Log;

import com.adsmogo.util.AdsMogoUtil;
import com.mt.airad.AirAD;
import com.mt.airad.AirADListener;

/**
 * Hands the AirAD view's result to its adapter's sendResult, which also stops the adapter's timer.
 */
public class AirAdAdapterListener implements AirADListener {

	private AirAdAdapter adapter;

	public AirAdAdapterListener(AirAdAdapter adapter) {
		this.adapter = adapter;
	}

	public void onAirADReceived(AirAD ad) {
		Log.d(AdsMogoUtil.ADMOGO, "AirAD success");
		// The AirAD view is handed on in both cases, so sendResult gets it on failure too.
		adapter.sendResult(true, ad);
	}

	public void onAirADFailed(AirAD ad) {
		Log.d(AdsMogoUtil.ADMOGO, "AirAD failure");
		adapter.sendResult(false, ad);
	}
}
