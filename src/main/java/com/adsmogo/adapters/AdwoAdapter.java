/*
 * Brings a third ad SDK into AdsMogoLayout and limits each request with the base-class timer.
 * handle() starts the timer, then either loads a splash ad through FSAdUtil for ad type 128 or
 * adds a banner AdwoAdView centred in the layout. The banner callbacks stop the timer, detach the
 * view's listener, and report only while the activity is not finishing and the layout exists. The
 * splash callbacks work through adUtil instead. Success on either path uses code 33, and
 * requestTimeOut reports a failure when no callback has ended the request.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.AdwoSplashAdActivity;
import com.adwo.adsdk.ErrorCode;
import com.adwo.adsdk.FSAd;
import com.adwo.adsdk.FSAdUtil;
import com.adwo.adsdk.SplashAdListener;

public class AdwoAdapter extends AdsMogoAdapter implements AdListener, SplashAdListener{

	private AdwoAdView adView;
	private Activity activity;
	private FSAdUtil adUtil;
	/**
	 * Request code passed to startActivityForResult when the splash activity is opened.
	 */
	static final int SPLASH_AD_REQUEST = 10;
	
	public AdwoAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public void handle() {
		// The timer starts before the null checks, so each early return must stop it again.
		startTimer();
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if(adsMogoLayout == null){
			shoutdownTimer();
			return;
		}
		activity = adsMogoLayout.activityReference.get();
		if(activity == null){
			shoutdownTimer();
			return;
		}
		try{
			if(adsMogoLayout.configCenter.getAdType()==128){
				adUtil = FSAdUtil.getInstance();
				adUtil.setSplashAdListener(this);
				adUtil.loadAd(activity,getRation().key, true);
			}else{
				Extra extra = new Extra();
				// The banner background comes from the default colour fields of a newly
				// constructed Extra.
				int bgColor = Color.rgb(extra.bgRed,extra.bgGreen, extra.bgBlue);
				AdwoAdView.setAggChannelId((byte) 3);
				adView = new AdwoAdView(activity, getRation().key, getRation().testmodel);
				adView.setBackgroundColor(bgColor);
				adView.setListener(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adsMogoLayout.addView(adView,params);
			}
		} catch (Exception e) {
			if(adsMogoCoreListener!=null){
				shoutdownTimer();
				adsMogoCoreListener.requestAdFail(null);
			}
		}
	}
	
	/**
	 * Timeout path: stops the timer and reports failure with the banner view. On the splash path
	 * that view is null.
	 */
	@Override
	public void requestTimeOut() {
		Log.d(AdsMogoUtil.ADMOGO, "AdWo failure is time out");
		shoutdownTimer();
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if(adsMogoLayout!=null&&adsMogoCoreListener!=null){
			adsMogoCoreListener.requestAdFail(adView);
		}
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "AdWo finish");
	}
	
	@Override
	public Ration click() {
		return getRation();
	}

	public void onFailedToReceiveAd(AdwoAdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "AdWo failure");
		shoutdownTimer();
		// Detaches the listener so this view sends no further callbacks to the adapter before the
		// failure is reported.
		view.setListener(null);
		if(!activity.isFinishing()){
			AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
			if(adsMogoLayout!=null){
				if(adsMogoCoreListener!=null){
					adsMogoCoreListener.requestAdFail(view);
				}
			}
		}
	}

	public void onReceiveAd(AdwoAdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "AdWo onReceiveAd");
		shoutdownTimer();
		view.setListener(null);
		if(!activity.isFinishing()){
			AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
			if(adsMogoLayout!=null){
				if(adsMogoCoreListener!=null){
					adsMogoCoreListener.requestAdSuccess(view, 33);
				}
			}
		}
	}

	/**
	 * Splash-path failure: clears the FSAdUtil listener, since adUtil is set only on the splash
	 * path.
	 */
	public void onFailedToReceiveAd(ErrorCode errorCode) {
		Log.d(AdsMogoUtil.ADMOGO, "AdWo failure, code is "+errorCode.getErrorString());
		shoutdownTimer();
		adUtil.setSplashAdListener(null);
		if(!activity.isFinishing()){
			AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
			if(adsMogoLayout!=null){
				if(adsMogoCoreListener!=null){
					adsMogoCoreListener.requestAdFail(null);
				}
			}
		}
	}

	/**
	 * A non-null splash ad is opened in AdwoSplashAdActivity with SPLASH_AD_REQUEST and reported
	 * as a success. A null ad is left to the timer.
	 */
	public void onReceiveAd(FSAd ad) {
		if (ad != null) {
			shoutdownTimer();
			Intent intent = new Intent(activity,AdwoSplashAdActivity.class);
			intent.putExtra("FSAd", ad);
			activity.startActivityForResult(intent, SPLASH_AD_REQUEST);
			// Unlike the banner callbacks, this reports success without checking whether the
			// activity is finishing or the layout still exists.
			if(adsMogoCoreListener!=null){
				adsMogoCoreListener.requestAdSuccess(null, 33);
			}
		}
	}

	/**
	 * A banner that fails to refresh is reported the same way as one that fails on its first load.
	 */
	public void onFailedToReceiveRefreshedAd(AdwoAdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "AdWo onFailedToReceiveRefreshedAd");
		shoutdownTimer();
		view.setListener(null);
		if(!activity.isFinishing()){
			AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
			if(adsMogoLayout!=null){
				if(adsMogoCoreListener!=null){
					adsMogoCoreListener.requestAdFail(view);
				}
			}
		}
	}
	
	/**
	 * Handled the same way as the single-argument banner failure, with the SDK's error string
	 * added to the log.
	 */
	public void onFailedToReceiveAd(AdwoAdView view, ErrorCode errorCode) {
		Log.d(AdsMogoUtil.ADMOGO, "AdWo failure, code is "+errorCode.getErrorString());
		shoutdownTimer();
		view.setListener(null);
		if(!activity.isFinishing()){
			AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
			if(adsMogoLayout!=null){
				if(adsMogoCoreListener!=null){
					adsMogoCoreListener.requestAdFail(view);
				}
			}
		}
	}

}
