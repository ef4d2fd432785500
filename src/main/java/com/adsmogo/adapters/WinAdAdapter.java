/*
 * Shows WinAd banners and reports the outcome to the mediation layout. handle builds the AdView
 * with background and text colours taken from the config extras, registers this adapter as its
 * listener, requests an ad and adds the view centred in the layout. The SDK then calls onReceiveAd
 * or onFailedToReceiveAd, and each one unregisters the listener and forwards the result through
 * sendResult.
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
import com.winad.android.ads.ADListener;
import com.winad.android.ads.AdView;

public class WinAdAdapter extends AdsMogoAdapter implements ADListener {
	private AdView adView;
	private Activity activity;

	public WinAdAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "WinAd finished");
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
				Extra extra = adsMogoLayout.configCenter.adsMogoConfigDataList
						.getCurConfigData().getExtra();
				// Color.rgb packs the three 0-255 parts with full alpha.
				int bgColor = Color.rgb(extra.bgRed, extra.bgGreen,
						extra.bgBlue);
				int textColor = Color.rgb(extra.fgRed, extra.fgGreen,
						extra.fgBlue);
				try{
					adView = new AdView(activity, null, 255, bgColor, textColor,
						600, textColor, true);
					adView.setBackgroundColor(bgColor);
					adView.setPublishId(getRation().key);
				} catch (Exception e) {
					sendResult(false, adView);
					return;
				}
					
					
				adView.setListener(this);
				adView.setTestMode(getRation().testmodel);
				adView.requestFreshAd();

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adsMogoLayout.addView(adView, layoutParams);
			}
		}

	}

	/**
	 * A report goes to the listener only while the layout and activity are alive, the activity is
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
									37);
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailedToReceiveAd(AdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "WinAd failed");
		// The listener is removed before reporting so the view cannot report twice.
		view.setListener(null);
		if(!activity.isFinishing()){
			sendResult(false, view);
		}
		
		
	}

	@Override
	public void onReceiveAd(AdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "WinAd success");
		view.setListener(null);
		if(!activity.isFinishing()){
			sendResult(true, view);
		}
		
		
	}

}
