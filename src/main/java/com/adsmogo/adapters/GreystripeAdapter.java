/*
 * Shows a Greystripe ad chosen by the layout's ad type. handle clears the layout's views and
 * initializes GSSDK with the ration key, reporting failure if the key is rejected. Type 2 builds a
 * BannerView with this adapter as its listener and refreshes it, so the result arrives through
 * onReceivedAd or onFailedToReceiveAd. Type 128 shows a full-screen ad and reports at once, and
 * any other type reports nothing. Success passes 7 and wrap-content sizes.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.greystripe.android.sdk.BannerListener;
import com.greystripe.android.sdk.BannerView;
import com.greystripe.android.sdk.GSSDK;

public class GreystripeAdapter extends AdsMogoAdapter implements BannerListener {
	private BannerView adView;
	private GSSDK sdk;
	private Activity activity;
	public GreystripeAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	private void sendResult(boolean isSuccess, ViewGroup aView) {
		AdsMogoLayout adlayout = adMogoLayoutReference.get();
		if (adlayout != null) {
			Activity localActivity = adlayout.activityReference.get();
			// Returns without reporting if the layout was collected, the activity is gone or
			// finishing, or finish cleared the listener.
			if (localActivity == null || localActivity.isFinishing() || adsMogoCoreListener == null) {
				return;
			}
			if (!isSuccess)
				adsMogoCoreListener.requestAdFail(aView);
			else {
				adsMogoCoreListener.requestAdSuccess(aView, 7, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "Greystripe Finished");
	}

	@Override
	public void handle() {
		AdsMogoLayout adlayout = adMogoLayoutReference.get();
		if (adlayout != null) {
			adlayout.removeAllViews();
			activity = adlayout.activityReference.get();
			if(activity != null){
				try {
					sdk = GSSDK.initialize(activity, getRation().key);
				} catch (IllegalArgumentException e) {
					sendResult(false, null);
					return;
				}
				if(adlayout.configCenter.getAdType()==2){
					adView = new BannerView(activity);
					adView.addListener(this);
					adView.refresh();
				} else if(adlayout.configCenter.getAdType()== 128 ){
					// displayAd returns whether a full-screen ad was shown, and that boolean
					// becomes the result; success passes no view.
					if(sdk.displayAd(activity)){
						Log.d(AdsMogoUtil.ADMOGO, "Greystripe Full Screen Success");
						sendResult(true, null);
					}else{
						Log.d(AdsMogoUtil.ADMOGO, "Greystripe Full Screen failure");
						sendResult(false, adView);
					}
				}
			}
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

	public void onFailedToReceiveAd(BannerView adView) {
		Log.d(AdsMogoUtil.ADMOGO, "Greystripe failure");
		// The listener is detached before reporting, and nothing is sent if the activity set in
		// handle is finishing.
		adView.addListener(null);
		if (activity.isFinishing()){
			return;
		}
		sendResult(false, adView);
	}

	public void onReceivedAd(BannerView adView) {
		Log.d(AdsMogoUtil.ADMOGO, "Greystripe success");
		adView.addListener(null);
		if (activity.isFinishing()){
			return;
		}
		sendResult(true, adView);
	}
}
