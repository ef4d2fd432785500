/*
 * Shows Wiyun banners and reports load success or failure to the mediation layout. handle sets the
 * resource ID from the ration key, turns refresh off, sets colours from the config extras, adds
 * the view centred in the layout and only then calls requestAd. The SDK's onAdLoaded and
 * onAdLoadFailed are the only callbacks that report; each removes the listener first. Click,
 * download and mini-site events are accepted but do nothing.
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
import com.wiyun.ad.AdView;

public class WiyunAdapter extends AdsMogoAdapter implements AdView.AdListener {

	private AdView adView;
	private Activity activity;

	public WiyunAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "Wiyun Finished");
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void handle() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				// The view is created before the key is checked, so even a failed key check
				// reports this view instance.
				adView = new AdView(activity);
				try{
					adView.setResId(getRation().key);	
				}catch (IllegalArgumentException e) {
					sendResult(false, adView);
					return;
				}
				
				adView.setListener(this);
				adView.setTestMode(getRation().testmodel);
				adView.setTestAdType(2);
				// Automatic refresh is set to 0, so each handle call makes exactly one request.
				adView.setRefreshInterval(0);
				Extra extra = adsMogoLayout.configCenter.adsMogoConfigDataList
						.getCurConfigData().getExtra();
				int bgColor = Color.rgb(extra.bgRed, extra.bgGreen,
						extra.bgBlue);
				int textColor = Color.rgb(extra.fgRed, extra.fgGreen,
						extra.fgBlue);
				adView.setBackgroundColor(bgColor);
				adView.setTextColor(textColor);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adsMogoLayout.addView(adView, layoutParams);
				// The request is sent last, after the listener is set and the view is attached.
				adView.requestAd();
			}
		}

	}

	@Override
	public void onAdClicked() {

	}

	@Override
	public void onAdLoadFailed() {
		Log.d(AdsMogoUtil.ADMOGO, "WiYun failure");
		// The listener is removed first, so a later SDK event cannot report again.
		adView.setListener(null);
		if(!activity.isFinishing()){
			sendResult(false, adView);
		}
		
		
	}

	@Override
	public void onAdLoaded() {
		Log.d(AdsMogoUtil.ADMOGO, "Wiyun success");
		adView.setListener(null);
		if(!activity.isFinishing()){
			sendResult(true, adView);
		}
		
		
	}

	@Override
	public void onAppDownloadFailed() {

	}

	@Override
	public void onAppDownloaded() {

	}

	@Override
	public void onExitButtonClicked() {
		Log.d(AdsMogoUtil.ADMOGO, "WiYun onExitButtonClicked");
	}

	@Override
	public void onMiniSiteClosed() {

	}

	/**
	 * A report reaches the listener only while the layout and activity are alive, the activity is
	 * not finishing and a listener is set.
	 */
	private void sendResult(boolean success, ViewGroup adViewGroup) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				if (!activity.isFinishing()) {
					if (adsMogoCoreListener != null) {
						if (!success) {
							adsMogoCoreListener.requestAdFail(adViewGroup);
						} else {
							adsMogoCoreListener.requestAdSuccess(adViewGroup,
									56);
						}
					}
				}
			}
		}
	}

}
