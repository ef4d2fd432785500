/*
 * Connects another ad SDK to AdsMogoLayout. handle() initialises the SDK's static AdManager with
 * the app's package name, registers one ad slot, sets this adapter as the listener, and adds the
 * SDK's AdView centred in the layout. The SDK reports through receiveAd and failedReceiveAd. Each
 * one detaches the listener and passes the outcome to sendResult. finish() only drops the core
 * listener, so results that arrive later are not reported.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.energysource.szj.embeded.AdListener;
import com.energysource.szj.embeded.AdManager;
import com.energysource.szj.embeded.AdView;

public class AdTouchAdapter extends AdsMogoAdapter implements AdListener{

	private AdView adView;
	private Activity activity;

	public AdTouchAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public void handle() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if(adsMogoLayout == null){
			return;
		}
		activity = adsMogoLayout.activityReference.get();
		if(activity == null){
			return;
		}
		try{
			// Order of setup: the SDK is initialised before the view is created and the slot is
			// added, and the listener is set before openAllAdView().
			AdManager.initAd(activity, activity.getPackageName());
			adView = new AdView(activity, 0);
			AdManager.openPermissionJudge();
			AdManager.addAd(102, 1000, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			AdManager.setAdListener(this);	//listener
			AdManager.openAllAdView();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adsMogoLayout.addView(adView,params);
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is caught; it is reported as a failure with no view.
			sendResult(false, null);
		}
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "AdTouch Finished");
	}
	
	@Override
	public Ration click() {
		return getRation();
	}

	public void failedReceiveAd(AdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "AdTouch failure");
		AdManager.setAdListener(null);
		// The failure is reported with no view, while success passes the SDK's view.
		if(!activity.isFinishing()){
			sendResult(false, null);
		}
	}

	public void receiveAd(AdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "AdTouch success");
		AdManager.setAdListener(null);
		if(!activity.isFinishing()){
			sendResult(true, view);
		}
		
	}
	
	/**
	 * Reports only while the layout and its activity exist, the activity is not finishing, and
	 * finish() has not cleared the listener. Success uses the fixed code 28.
	 */
	private void sendResult(boolean success, ViewGroup view) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if(adsMogoLayout!=null){
			Activity activity = adsMogoLayout.activityReference.get();
			if(activity!=null){
				if(!activity.isFinishing()){
					if(adsMogoCoreListener!=null){
						if(!success){
							adsMogoCoreListener.requestAdFail(view);
						}else{
							adsMogoCoreListener.requestAdSuccess(view, 28);
						}
					}
				}
			}
		}
	}
}
