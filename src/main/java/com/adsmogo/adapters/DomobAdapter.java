/*
 * Adapts the Domob banner SDK to the mediation layout. handle creates a 320x50 DomobAdView for the
 * ration key and copies any targeting data the app set (gender, birth date, postal code). It then
 * colours the view, centres it in the layout and requests an ad. Each SDK callback detaches the
 * listener and, while the activity runs, reports either success with the fixed code 29 or failure
 * to the core listener.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.DomobAdView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.AdsMogoTargeting.Gender;
import com.adsmogo.util.AdsMogoUtil;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class DomobAdapter extends AdsMogoAdapter implements DomobAdListener {
	
	private Activity activity;
	
	private DomobAdView adView;

	public DomobAdapter(AdsMogoLayout layout, Ration ration) {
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
		Log.d(AdsMogoUtil.ADMOGO, "Domob Finished");
	}

	@Override
	public void handle() {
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
		int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
		adView = new DomobAdView(activity, this.getRation().key, "320x50");
		adView.setOnAdListener(this);
		
		// Only FEMALE and MALE are forwarded; any other gender value leaves the SDK's own setting
		// untouched.
		Gender gd = AdsMogoTargeting.getGender();
		if(gd == Gender.FEMALE){
			adView.setUserGender("female");
		}else if(gd == Gender.MALE){
			adView.setUserGender("male");
		}
		
		GregorianCalendar g = AdsMogoTargeting.getBirthDate();
		if(g != null){			
			// The birth date is sent as a four-digit year, month and day joined by dashes.
			adView.setUserBirthdayStr(new SimpleDateFormat("yyyy-MM-dd").format(g.getTime()));
		}
		
		String postalCode = AdsMogoTargeting.getPostalCode();
		if(!TextUtils.isEmpty(postalCode)){			
			adView.setUserPostcode(postalCode);
		}
		
		adView.setBackgroundColor(bgColor);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The view is added and its listener set before the request is sent, so both are in place
		// when the callbacks arrive.
		adMogoLayout.addView(adView, layoutParams);
		Log.i(AdsMogoUtil.ADMOGO, "adViewRequest");
		adView.requestAdForAggregationPlatform();
	}

	@Override
	public void onFailedToReceiveFreshAd(DomobAdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "Domob Failed");
		// Detaching the listener stops further callbacks to this adapter. The activity checked
		// here is the field set in handle, so this relies on handle having run.
		view.setOnAdListener(null);
		if (!activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.requestAdFail(view);
			}
		}

	}

	@Override
	public void onLandingPageClose() {
		Log.d(AdsMogoUtil.ADMOGO, "Domob LandingPageClose");

	}

	@Override
	public void onLandingPageOpening() {
		Log.d(AdsMogoUtil.ADMOGO, "Domob LandingPageOpening");

	}

	@Override
	public void onReceivedFreshAd(DomobAdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "Domob Success");
		view.setOnAdListener(null);
		if (!activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.requestAdSuccess(view, 29);
			}
		}
	}

}
