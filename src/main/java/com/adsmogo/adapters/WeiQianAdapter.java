/*
 * Shows WeiQian banners through that network's ADView widget and reports the outcome to the
 * mediation layout. The constructor reads the app and publisher IDs from the ration key, which is
 * JSON; handle builds the view, registers this adapter as its callback and adds the view to the
 * layout. The SDK then calls didReceiveAd or didFailReceiveAd, and each one unregisters the
 * callback before reporting, so a single request gives at most one report.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.wqmobile.sdk.widget.ADView;
import com.wqmobile.sdk.widget.WQCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiQianAdapter extends AdsMogoAdapter implements WQCallback {
	
	private Activity activity;
	private String AppID = null;
	private String PublisherID = null;
	private ADView adView;

	/**
	 * The key must be a JSON object with the fields AppID and PublisherID; if either is missing,
	 * JSONException is thrown from the constructor.
	 */
	public WeiQianAdapter(AdsMogoLayout adsMogoLayout, Ration ration)
			throws JSONException {
		super(adsMogoLayout, ration);
		
		JSONObject jsonObject = new JSONObject(this.getRation().key);
		AppID=jsonObject.getString("AppID");
		PublisherID=jsonObject.getString("PublisherID");
	}

	@Override
	public void finish() {
		// Once the listener is cleared, sendResult drops every later report.
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "WeiQian finish");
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
				
				try {

					// The ADView is built and initialised only when the configured ad type is 2,
					// using the refresh cycle from the config extras.
					if (adsMogoLayout.configCenter.getAdType() == 2) {
						adView = new ADView(activity);
						adView.Init(AppID, PublisherID, extra.cycleTime,
								getRation().testmodel);
					}
						adView.setAdReceiveCallBack(this);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						adsMogoLayout.addView(adView, layoutParams);
				} catch (Exception e) {
					Log.d(AdsMogoUtil.ADMOGO,"WeiQian failure");
					sendResult(false, adView);
				}
			}
		}
	}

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

	@Override
	public void didFailReceiveAd() {
		Log.d(AdsMogoUtil.ADMOGO, "WeiQian failure");
		// The callback is removed first so that later SDK events do not report again.
		adView.setAdReceiveCallBack(null);
		if (!activity.isFinishing()) {
			sendResult(false, adView);
		}
		
	}

	@Override
	public void didReceiveAd() {
		Log.d(AdsMogoUtil.ADMOGO, "WeiQian success");
		adView.setAdReceiveCallBack(null);
		if (!activity.isFinishing()) {
			sendResult(true, adView);
		}
		
	}

}
