/*
 * Shows a Vpon banner sized at 320x48 density-independent pixels and relays its outcome to the
 * core listener. handle() creates the AdView with a licence key taken from the ration, registers
 * this adapter as listener and adds the view centred in the layout. Each receive callback detaches
 * the listener and reports through sendResult unless the activity is finishing. finish() only
 * drops the core listener, so results arriving afterwards are ignored.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;
import com.vpon.adon.android.AdListener;
import com.vpon.adon.android.AdOnPlatform;
import com.vpon.adon.android.AdView;

public class VponCNAdapter extends AdsMogoAdapter implements AdListener {
	/**
	 * Set in handle() and read by the receive callbacks to skip reporting once the activity is
	 * finishing.
	 */
	private Activity activity;
	private AdView adView;

	public VponCNAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public void finish() {
		Log.d(AdsMogoUtil.ADMOGO, "Vpon Finished");
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout == null) {
			return;
		}
		activity = adsMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		try {
			int originalAdLayoutWidth = 320;
			int originalAdLayoutHeight = 48;
			// Truncating casts give pixel sizes: density 1.5 yields 480x72, and density 1.33
			// yields 425x63.
			int adLayoutWidth = (int) (originalAdLayoutWidth * AdsMogoScreenCalc
					.getDensity(activity));
			int adLayoutHeight = (int) (originalAdLayoutHeight * AdsMogoScreenCalc
					.getDensity(activity));
			adView = new AdView(activity, adLayoutWidth, adLayoutHeight);
			adView.setLicenseKey(getRation().key, AdOnPlatform.CN, false);
			adView.setAdListener(this);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adsMogoLayout.addView(adView, layoutParams);
		} catch (IllegalArgumentException e) {
			// A rejected size or key reports failure, with adView still null if the constructor
			// threw.
			sendResult(false, adView);
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

	/**
	 * Rechecks the layout, activity and listener, because the callbacks can arrive after the page
	 * has gone or after finish(). A success passes the fixed code 30.
	 */
	private void sendResult(boolean success, ViewGroup adViewGroup) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout == null) {
			return;
		}
		Activity activity = adsMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener != null) {
			if (!success) {
				adsMogoCoreListener.requestAdFail(adViewGroup);
			} else {
				adsMogoCoreListener.requestAdSuccess(adViewGroup,
						30);
			}
		}
	}

	@Override
	public void onFailedToRecevieAd(AdView adView) {
		// Detaching first makes sure a view reports at most once.
		adView.setAdListener(null);
		if (!activity.isFinishing()) {
			Log.d(AdsMogoUtil.ADMOGO, "Vpon failure");
			sendResult(false, adView);
		}
	}

	@Override
	public void onRecevieAd(AdView adView) {
		adView.setAdListener(null);
		if (!activity.isFinishing()) {
			Log.d(AdsMogoUtil.ADMOGO, "Vpon success");
			sendResult(true, adView);
		}
	}

}
