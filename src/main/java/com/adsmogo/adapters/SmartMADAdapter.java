/*
 * Wraps the SDK's AdView as a mediation adapter. The constructor reads AppID and AdSpaceID from
 * the ration key. handle() starts the timer, applies targeting, creates the view and adds it
 * centered in the layout. The SDK then calls onAdEvent(), whose outcome goes through sendResult(),
 * and requestTimeOut() reports failure with no view.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.AdsMogoTargeting.Gender;
import com.adsmogo.util.AdsMogoUtil;
import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdManager;
import com.madhouse.android.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartMADAdapter extends AdsMogoAdapter implements AdListener {

	private Activity activity;
	private String AppID = null;
	private String AdSpaceID = null;
	private AdView adView;

	/**
	 * Throws JSONException when the key is not valid JSON or lacks either member, so construction
	 * fails instead of producing an adapter without ids.
	 */
	public SmartMADAdapter(AdsMogoLayout adsMogoLayout, Ration ration)
			throws JSONException {
		super(adsMogoLayout, ration);
		JSONObject json = new JSONObject(getRation().key);
		this.AppID = json.getString("AppID");
		this.AdSpaceID = json.getString("AdSpaceID");
	}

	/**
	 * The timer is stopped first, so it stops even when the result is then dropped because the
	 * layout, activity or listener is gone.
	 */
	private void sendResult(boolean success, ViewGroup smartMADAdView) {
		// stop Timer
		shoutdownTimer();
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity == null) {
			} else {
				if (!activity.isFinishing()) {
					if (adsMogoCoreListener != null) {
						if (!success) {
							adsMogoCoreListener.requestAdFail(smartMADAdView);
						} else {
							adsMogoCoreListener.requestAdSuccess(smartMADAdView, 26);
						}
					}
				}
			}
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		adView = null;
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "SmartMAD Finished");
	}

	@Override
	public void handle() {
		startTimer();
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout == null) {
			shoutdownTimer();
		} else {
			// An AdView left from an earlier run is removed so two views are not stacked in the
			// layout.
			if (adsMogoLayout.getChildAt(0) != null
					&& adsMogoLayout.getChildAt(0) instanceof AdView) {
				adsMogoLayout.removeAllViews();
			}
			activity = adsMogoLayout.activityReference.get();
			if (activity == null) {
				shoutdownTimer();
			} else {
				Gender gender = AdsMogoTargeting.getGender();
				if (gender != null) {
					AdManager.setUserGender(gender.toString());
				}
				// Age is only sent when a birth date is known.
				if (AdsMogoTargeting.getBirthDate() != null) {
					AdManager.setUserAge(String.valueOf(AdsMogoTargeting
							.getAge()));
				}

				try {
					AdManager.setApplicationId(activity, AppID);
					adView = new AdView(activity, null, 0, AdSpaceID, 600, 0, 2, getRation().testmodel);
				} catch (Exception e) {
					sendResult(false, adView);
					return;
				}
				adView.setListener(this);
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adsMogoLayout.addView(adView, layout);
			}
		}
	}

	@Override
	public void onAdEvent(final AdView adView, final int adEvent) {
		Log.d(AdsMogoUtil.ADMOGO, "SmartMAD on Ad Status");
		// The listener is detached first so only the first event from this view is handled.
		adView.setListener(null);
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout == null) {
			shoutdownTimer();
		} else {
			// The activity field was set in handle() before the listener was attached, so it is
			// non-null here. For a finishing activity the view is hidden and no result is sent.
			if (!activity.isFinishing()) {
				// event 1: the ad is ready
				if (adEvent == 1) {
					Log.d(AdsMogoUtil.ADMOGO, "Smart success");
					// Both branches report the same success, whatever the ad type.
					if (adsMogoLayout.configCenter.getAdType() == 128) {
						sendResult(true, adView);
					} else {
						sendResult(true, adView);
					}
				} else {
					Log.d(AdsMogoUtil.ADMOGO, "Smart failure");
					sendResult(false, adView);
				}
			} else {
				adView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAdFullScreenStatus(boolean isFullScreen) {
		Log.d(AdsMogoUtil.ADMOGO, "SmartMAD on Ad FullScreenStatus");
	}

	@Override
	public void requestTimeOut() {
		sendResult(false, null);
	}

}
