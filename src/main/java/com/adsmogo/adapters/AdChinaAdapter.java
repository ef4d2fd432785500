/*
 * Adapts one ad SDK to the AdsMogoLayout mediation flow. handle() applies the SDK's static
 * AdManager settings and targeting values, then takes one of two paths: ad type 128 starts a
 * full-screen ad, and any other type adds a banner AdView centred in the layout. The SDK answers
 * through the AdListener methods. Each callback that reports a result first detaches the engine
 * listener and then goes through sendResult. sendResult forwards to adsMogoCoreListener only while
 * the layout and its activity still exist and the activity is not finishing.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;
import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.views.AdView;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.AdsMogoUtil;

public class AdChinaAdapter extends AdsMogoAdapter implements AdListener{

	private Activity activity;
	private AdView adView;
	/**
	 * Shared by handle() and onRefreshAd(). The banner path sets it back to true right before
	 * adView.start().
	 */
	private boolean firstRefresh = true;

	public AdChinaAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public void handle() {
		// The layout and its activity are both read through references and may already be gone.
		// Without either one there is nowhere to show an ad, so handle() returns without reporting
		// anything.
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if(adsMogoLayout == null){
			return;
		}
		activity = adsMogoLayout.activityReference.get();
		if(activity == null){
			return;
		}
		
		// These static settings are applied again on every handle() call, before either ad path
		// starts.
		AdManager.setDebugMode(false); 
		AdManager.setLogMode(false); 
		AdManager.setRefershinterval(-1);
		// Each targeting value is forwarded only when it is non-empty, so a null or empty value is
		// never passed to AdManager.
		String appName = AdsMogoTargeting.getAppName();
		if(!TextUtils.isEmpty(appName)){
			AdManager.setAppName(appName);
		}
		String keyWords = AdsMogoTargeting.getKeywords();
		if(!TextUtils.isEmpty(keyWords)){
			AdManager.setContentTargeting(keyWords);
		}
		String birthday = AdsMogoTargeting.getBirthday();
		if(!TextUtils.isEmpty(birthday)){
			AdManager.setBirthday(birthday);
		}
		String postaCode = AdsMogoTargeting.getPostalCode();
		if(!TextUtils.isEmpty(postaCode)){
			AdManager.setPostalCode(postaCode);
		}
		// Passes the device's line number to AdManager as another targeting value when the
		// telephony service returns one.
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String phone = tm.getLine1Number();
		if(!TextUtils.isEmpty(phone)){
			AdManager.setTelephoneNumber(phone);
		}
		try{
			Display display = activity.getWindowManager().getDefaultDisplay();
			// Sent as width, "x", height, in pixels; for example a 480 by 800 display gives
			// "480x800".
			AdManager.setResolution(display.getWidth()+"x"+display.getHeight());
			// Full-screen path: initialises the engine, sets the timer and loading options, and
			// uses the ration key as the ad-space id before startFullScreenAd(). The result
			// arrives in onReceiveFullScreenAd or onFailedToReceiveFullScreenAd.
			if(adsMogoLayout.configCenter.getAdType()==128){
				AdEngine.initAdEngine(activity);
				AdManager.setLoadingImg(2130837506);
				AdEngine.setAdListener(this);
				AdManager.setFullScreenTimerTextColor(Color.WHITE);
				AdManager.setShowFullScreenTimer(true);
				AdManager.setFullScreenAdspaceId(getRation().key);
				AdEngine.getAdEngine().startFullScreenAd();
			}else{
				AdEngine.setAdListener(this);
				// Banner path: the ration key picks the ad space, and the view is centred in the
				// layout.
				adView = new AdView(activity, getRation().key, true, false);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adsMogoLayout.addView(adView,params);
				firstRefresh = true;
				adView.start();
			}
		}catch (IllegalArgumentException e) {
			// An IllegalArgumentException from either path is reported as a failure with no view.
			sendResult(false, null);
		}
	}

	@Override
	public void finish() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		adsMogoLayout.removeView(adView);
		Log.d(AdsMogoUtil.ADMOGO, "AdChina Finished");
		if(adView != null){
			adView = null;
		}
		// With the core listener cleared, sendResult reports nothing for callbacks that arrive
		// after finish().
		adsMogoCoreListener = null;
		
	}
	
	@Override
	public Ration click() {
		return getRation();
	}

	public void onDisplayFullScreenAd() {
		
	}

	public void onEndFullScreenLandpage() {
		
	}

	
	public void onFailedToPlayVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToPlayVideoAd");
	}

	
	public void onFailedToReceiveAd(AdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveAd");
		// Detaches this adapter from the engine before reporting the failure with the banner view.
		AdEngine.getAdEngine().setAdListener(null);
		sendResult(false, view);
		view.destroyDrawingCache();
	}

	
	public void onFailedToReceiveFullScreenAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveFullScreenAd");
		AdEngine.getAdEngine().setAdListener(null);
		if(activity.isFinishing()){
			return;
		}
		sendResult(false, null);
	}

	
	public void onFailedToReceiveVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina onFailedToReceiveVideoAd");
		AdEngine.getAdEngine().setAdListener(null);
		// Reports the failure with the banner view only if the activity is not finishing and the
		// layout still exists. The view's drawing cache is then dropped and the field is cleared.
		if(!activity.isFinishing()){
			AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
			if(adsMogoLayout!=null){
				sendResult(false, adView);
				adView.destroyDrawingCache();
				adView = null;
			}
		}
	}

	
	public void onFailedToRefreshAd(AdView view) {
		
	}

	
	public void onPlayVideoAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina PlayVideoAd success");
	}

	
	public void onReceiveAd(AdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina BannerAd success");
		AdEngine.getAdEngine().setAdListener(null);
		if(!activity.isFinishing()){
			sendResult(true, view);
		}
	}

	
	public void onReceiveFullScreenAd() {
		Log.d(AdsMogoUtil.ADMOGO, "AdChina FullScreenAd success");
		AdEngine.setAdListener(null);
		if(!activity.isFinishing()){
			AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
			if(adsMogoLayout!=null){
				// Shows the full-screen ad first, then reports success with no view, because the
				// ad is not placed inside the layout.
				AdEngine.getAdEngine().showFullScreenAd(null);
				sendResult(true, null);
			}
		}
	}

	
	public void onReceiveVideoAd() {
		
	}

	
	/**
	 * Refresh callbacks can repeat. Only the first one after handle() reports success. Later ones
	 * are ignored until handle() sets firstRefresh again.
	 */
	public void onRefreshAd(AdView view) {
		if(firstRefresh){
			Log.d(AdsMogoUtil.ADMOGO, "AdChina onRefreshAd");
			firstRefresh = false;
			AdEngine.getAdEngine().setAdListener(null);
			if(!activity.isFinishing()){
				sendResult(true, view);
			}
		}
	}

	
	public void onStartFullScreenLandPage() {
		
	}

	/**
	 * Any one of these guards ends the report silently: no layout, no activity, a finishing
	 * activity, or a listener already cleared by finish(). Success passes the view and the fixed
	 * code 21 to requestAdSuccess. Failure passes only the view, which may be null.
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
							adsMogoCoreListener.requestAdSuccess(view, 21);
						}
					}
				}
			}
		}
	}

	public boolean OnRecvSms(AdView view, String message) {
		return false;
	}

}
