/*
 * Adds an AirAD banner from a fourth SDK to AdsMogoLayout, with the base-class request timer
 * limiting the wait. For ad type 128 nothing is requested, so only requestTimeOut can end that
 * request. Banner results come through the AirADListener that getListener() builds around this
 * adapter. sendResult always stops the timer first, then reports with code 32 while the layout,
 * its activity and the core listener all remain.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.mt.airad.AirAD;
import com.mt.airad.AirADListener;

public class AirAdAdapter extends AdsMogoAdapter{

	private AirAD adView;
	private Activity activity;
	
	public AirAdAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public void handle() {
		startTimer();
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if(adsMogoLayout == null){
			return;
		}
		activity = adsMogoLayout.activityReference.get();
		if(activity == null){
			return;
		}
		try {
			// full-screen ads are not served by this network
			if(adsMogoLayout.configCenter.getAdType()!=128){
				// The app id is set statically before the AirAD view is built from the activity.
				AirAD.setAppID(getRation().key);
				adView = new AirAD(activity);
				AirAD.setGPSMode(2);
				adView.setRefreshMode(2);
				adView.setBannerBGMode(1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adsMogoLayout.addView(adView,params);
				//add the listener
				adView.setAirADListener(getListener());
				// The refresh is requested only after the view is in the layout and its listener
				// is attached.
				adView.refreshAD();
			}
		} catch (Exception e) {
			// Any setup exception becomes a failure with no view; sendResult also stops the timer.
			sendResult(false, null);
		}
	}
	
	@Override
	public void requestTimeOut() {
		Log.e(AdsMogoUtil.ADMOGO, "airAd is time out");
		sendResult(false, null);
	}

	@Override
	public void finish() {
		AirAD.onDestroy();
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "AirAD finish");
	}
	
	@Override
	public Ration click() {
		return getRation();
	}
	
	/**
	 * Package-private and stops the timer on every call, so failure, success and timeout all end
	 * the request the same way.
	 */
	void sendResult(boolean success, ViewGroup view) {
		shoutdownTimer();
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if(adsMogoLayout!=null){
			Activity activity = adsMogoLayout.activityReference.get();
			if(activity!=null){
				if(!activity.isFinishing()){
					if(adsMogoCoreListener!=null){
						if(!success){
							adsMogoCoreListener.requestAdFail(view);
						}else{
							adsMogoCoreListener.requestAdSuccess(view, 32);
						}
					}
				}
			}
		}
	}
	
	public AirADListener getListener(){
		// Each call makes a new listener that wraps this adapter.
		return new AirAdAdapterListener(this);
	}
}
