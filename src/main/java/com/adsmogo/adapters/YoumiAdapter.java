/*
 * Shows Youmi banners and reports the outcome to the mediation layout, using the timer from the
 * base class. The constructor reads the app ID and secret from the JSON ration key. handle starts
 * the timer first, stops it again on each early return, initialises AdManager and adds an AdView
 * centred in the layout. sendResult always stops the timer before it reports, so success,
 * connection failure and timeout each end the countdown, even when the report itself is dropped.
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

import net.youmi.android.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.AdViewListener;

import org.json.JSONException;
import org.json.JSONObject;

public class YoumiAdapter extends AdsMogoAdapter implements AdViewListener {

	private String AppID = null;
	private String AppSecret = null;
	private AdView adView;
	private Activity activity;

	public YoumiAdapter(AdsMogoLayout adsMogoLayout, Ration ration)
			throws JSONException {
		super(adsMogoLayout, ration);

		// The key must be JSON with AppID and AppSecret, or JSONException leaves the constructor.
		JSONObject jsonObject = new JSONObject(this.getRation().key);
		AppID = jsonObject.getString("AppID");
		AppSecret = jsonObject.getString("AppSecret");
	}

	@Override
	public void handle() {
		// The timer starts before any check, so every early return below must stop it.
		startTimer();

		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();

		if (adsMogoLayout == null) {
			shoutdownTimer();
			return;
		}

		activity = adsMogoLayout.activityReference.get();
		if (activity == null) {
			shoutdownTimer();
			return;
		}
		Extra extra = adsMogoLayout.configCenter.adsMogoConfigDataList
				.getCurConfigData().getExtra();

		// If init rejects its arguments, failure is reported; on a first call adView is still
		// null, so the report carries no view.
		try {
			AdManager.init(activity, AppID, AppSecret, 200,
					getRation().testmodel);
		} catch (IllegalArgumentException e) {
			/* 参数非法时直接报告失败。 */
			sendResult(false, adView);
			return;
		}

		int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
		int textColor = Color.rgb(extra.fgRed, extra.fgGreen, extra.fgBlue);

		// Color.rgb gives opaque colours; the view's colours come from the config extras.
		adView = new AdView(activity, bgColor, textColor, 255);

		adView.setAdViewListener(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		adsMogoLayout.addView(adView, layoutParams);

	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "Youmi Finished");
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void onAdViewSwitchedAd(AdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "youMi success");
		view.setAdViewListener(null);
		if (!activity.isFinishing()) {
			sendResult(true, view);
		}

	}

	@Override
	public void onConnectFailed(AdView view) {
		Log.d(AdsMogoUtil.ADMOGO, "youMi failure");
		view.setAdViewListener(null);
		if (!activity.isFinishing()) {
			sendResult(false, view);
		}
	}

	@Override
	public void requestTimeOut() {
		Log.e(AdsMogoUtil.ADMOGO, "youmi time out");
		sendResult(false, null);

	}

	private void sendResult(boolean success, ViewGroup adViewGroup) {
		// The timer is stopped before any check, so it stops even when the layout or activity is
		// gone and nothing is reported.
		shoutdownTimer();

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
									24);
						}
					}
				}
			}
		}
	}

}
