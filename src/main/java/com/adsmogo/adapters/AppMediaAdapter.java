/*
 * Adapts the AppMedia banner SDK to the mediation layout. handle sets the AppMedia id from the
 * ration key. Unless the layout's ad type is 128, it then creates a Banner, listens to it and
 * centres it in the layout. Each SDK callback detaches the listener and, while the activity is
 * still running, reports the outcome through sendResult to the core listener.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.appmedia.ad.third.AdManager;
import cn.appmedia.ad.third.Banner;
import cn.appmedia.ad.third.ViewListener;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;

public class AppMediaAdapter extends AdsMogoAdapter implements ViewListener {
	
	private Activity activity;
	
	private Banner bannerAdView;

	public AppMediaAdapter(AdsMogoLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
		Log.d(AdsMogoUtil.ADMOGO, "AppMedia finished");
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
		try {
			// The id is set on AdManager before the ad type check, so it is set even when no
			// banner is created, and in that case handle reports no result.
			AdManager.setAid(getRation().key);
			if (adMogoLayout.configCenter.getAdType() != 128) {// no banner for ad type 128

				bannerAdView = new Banner(activity);
				bannerAdView.setAdListener(this);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adMogoLayout.addView(bannerAdView, layoutParams);
			}
		} catch (Exception e) {
			// If the Banner constructor itself threw, bannerAdView is still null and the failure
			// is reported with a null view.
			sendResult(false,bannerAdView);
		}
		
	}

	@Override
	public void onReceiveAdFailed(View view) {
		Log.d(AdsMogoUtil.ADMOGO, "AppMedia failed");
		// This relies on the activity field set in handle. Detaching the listener stops this
		// banner from calling back into the adapter again.
		bannerAdView.setAdListener(null);
		if (!activity.isFinishing()) {

			AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
			if (adMogoLayout == null) {
				return;
			}
			sendResult(false,bannerAdView);
		}
		
	}

	@Override
	public void onReceiveAdSuccess(View view) {
		Log.d(AdsMogoUtil.ADMOGO, "AppMedia success");
		bannerAdView.setAdListener(null);
		if (!activity.isFinishing()) {
			sendResult(true,bannerAdView);
		}
		
	}
	
	/**
	 * Drops the result if the layout is gone or the activity is missing or finishing. Success
	 * carries the fixed code 36, and failure goes to requestAdFail.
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
				adsMogoCoreListener.requestAdSuccess(adView, 36);
			}
		}
	}


}
