/*
 * Wraps an AllYes banner as an ad network adapter for the mediation layout. handle builds the
 * AllYes AdView, registers this object as its listener and adds it, centred, to the layout. The
 * SDK later calls onReceiveAdStatus, which passes success or failure to sendResult, and sendResult
 * forwards it to the core listener. finish drops the view and the core listener, so any callback
 * that arrives afterwards reports nothing because sendResult checks for a null listener.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.allyes.a3.sdk.base.AdListener;
import com.allyes.a3.sdk.base.StatusCode;
import com.allyes.a3.sdk.widget.AdView;

public class AllYesAdapter extends AdsMogoAdapter implements AdListener {
	
	private Activity activity;
	
	private AdView adView;

	public AllYesAdapter(AdsMogoLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		if (adView != null) {
			adView = null;
		}
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
		Log.d(AdsMogoUtil.ADMOGO, "AllYes Finished");
	}

	@Override
	public void handle() {
		// Returns without reporting any result if the layout or its activity has already been
		// released.
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		activity = adMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		Extra extra = adMogoLayout.configCenter.adsMogoConfigDataList
				.getCurConfigData().getExtra();
		// The background colour comes from the current configuration's extra settings, with each
		// component passed to Color.rgb.
		int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
		try {
			adView = new AdView(activity,getRation().key);
			adView.setAdListener(this);
			adView.setBackgroundColor(bgColor);
		} catch (Exception e) {
			sendResult(false, null);
			Log.e(AdsMogoUtil.ADMOGO, "AllYes request err:" + e);
			return;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		adMogoLayout.addView(adView, layoutParams);
		Log.i(AdsMogoUtil.ADMOGO, "adViewRequest");
		
		
	}

	@Override
	public void onClick(String path) {
		Log.d(AdsMogoUtil.ADMOGO, "AllYes onClick");

	}

	@Override
	public void onDismissScreen() {
		Log.d(AdsMogoUtil.ADMOGO, "AllYes onDismissScreen");
	}

	@Override
	public void onReceiveAdStatus(AdView view, StatusCode code) {
		
		if (code == StatusCode.SUCCESS) {
			Log.d(AdsMogoUtil.ADMOGO, "AllYes Succeed");
			sendResult(true, view);
			
		}else{
			Log.d(AdsMogoUtil.ADMOGO, "AllYes Failed");
			sendResult(false, view);
		}

	}
	
	/**
	 * Drops the result when the layout is gone or the activity is missing or finishing. Otherwise
	 * success goes to requestAdSuccess with the fixed code 59, and failure goes to requestAdFail.
	 */
	private void sendResult(boolean isSuc, ViewGroup adView) {
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		Activity activity = adMogoLayout.activityReference.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (adsMogoCoreListener != null) {
			if (!isSuc) {
				adsMogoCoreListener.requestAdFail(adView);
			} else {
				adsMogoCoreListener.requestAdSuccess(adView, 59);
			}
		}
	}
	
}
