/*
 * Shows a Google AdMob banner. handle builds a banner-size AdView with the ration key, registers
 * this adapter as its listener and loads a request carrying gender and keywords from
 * AdsMogoTargeting. onReceiveAd and onFailedToReceiveAd detach the listener and report through
 * sendResult, which passes 1 and wrap-content sizes on success. finish destroys the view and
 * clears the listener, so later results are dropped.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.AdsMogoUtil;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdRequest.Gender;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.SimpleDateFormat;

public class GoogleAdMobAdsAdapter extends AdsMogoAdapter implements
		AdListener {
	private AdView adView;
	private Activity activity;
	public GoogleAdMobAdsAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	/**
	 * Returns without reporting if the layout was collected, the activity is gone or finishing, or
	 * the listener was cleared by finish.
	 */
	private void sendResult(boolean isSuccess, ViewGroup aView) {
		AdsMogoLayout adlayout = adMogoLayoutReference.get();
		if (adlayout != null) {
			Activity localActivity = adlayout.activityReference.get();
			if (localActivity == null || localActivity.isFinishing() || adsMogoCoreListener == null) {
				return;
			}
			if (!isSuccess)
				adsMogoCoreListener.requestAdFail(aView);
			else {
				adsMogoCoreListener.requestAdSuccess(aView, 1, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}
	
	@Override
	public void finish() {
		if (adView != null)
			adView.destroy();
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "AdMob Finished");
	}

	@Override
	public void handle() {
		AdsMogoLayout adlayout = adMogoLayoutReference.get();
		if (adlayout != null) {
			activity = adlayout.activityReference.get();
			if(activity != null){
				try {
					// If the AdView constructor throws, failure is reported at once and no request
					// is made.
					adView = new AdView(activity, AdSize.BANNER, getRation().key);
				}
				catch( Exception e ) {
					Log.e(AdsMogoUtil.ADMOGO, e.toString());
					sendResult(false, adView);
					return;
				}
				adView.setAdListener(this);
				adView.loadAd(requestForAdsMogoLayout(adlayout));
			}
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

	protected AdRequest requestForAdsMogoLayout(AdsMogoLayout adLayout) {
		AdRequest request =  new AdRequest();
		request.setGender(genderForAdsMogoTargeting());
		request.setKeywords(AdsMogoTargeting.getKeywordSet());
		return request;
	}
	
	/**
	 * Formats the birth date as yyyyMMdd, so 5 March 1990 becomes "19900305"; returns null when no
	 * birth date is set.
	 */
	protected String birthdayForAdsMogoTargeting(){
		String age = null;
		if(AdsMogoTargeting.getBirthDate() != null){
			age = new SimpleDateFormat("yyyyMMdd").format(AdsMogoTargeting.getBirthDate().getTime());
		}
		return age;
	}
	/**
	 * Only MALE and FEMALE map to a Gender; any other value yields null.
	 */
	protected Gender genderForAdsMogoTargeting() {
		switch (AdsMogoTargeting.getGender()) {
		case MALE:
			return Gender.MALE;
		case FEMALE:
			return Gender.FEMALE;
		default:
			return null;
		}
	}
	
	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
		Log.d(AdsMogoUtil.ADMOGO, "GoogleAdMob failure , code is " + error);
		((AdView) ad).setAdListener(null);
		if (activity.isFinishing()){
			return;
		}
		sendResult(false, adView);
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d(AdsMogoUtil.ADMOGO, "GoogleAdMob success");
		AdView adView = (AdView) ad;
		// The listener is removed before the checks, so later callbacks from this view are not
		// handled.
		adView.setAdListener(null);
		if (activity.isFinishing()){
			return;
		}
		if (!(ad instanceof AdView)) {
			log("invalid AdView");
			sendResult(false, adView);
		} else {
			sendResult(true, adView);
		}
	}
	protected void log( String message ) {
        Log.d(AdsMogoUtil.ADMOGO, "GoogleAdapter " + message);
    }
}
