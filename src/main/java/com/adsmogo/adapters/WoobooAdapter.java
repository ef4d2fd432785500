/*
 * Shows Wooboo banners and reports the outcome to the mediation layout, with a Timer running
 * alongside. The constructor schedules WoobooTimeoutTask to run 15000 ms later, so the countdown
 * starts when the adapter is created, not when handle runs. handle builds the WoobooAdView unless
 * the ad type is 128, and each SDK callback cancels the timer before reporting. A cancelled Timer
 * cannot be scheduled again, so each adapter instance can time one request only.
 */
package com.adsmogo.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.wooboo.adlib_android.AdListener;
import com.wooboo.adlib_android.WoobooAdView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class WoobooAdapter extends AdsMogoAdapter implements AdListener {

	WoobooAdView adView;
	/**
	 * Shared by the constructor, handle and both callbacks; every path that reports cancels it.
	 */
	private final Timer timer = new Timer();
	@SuppressLint("HandlerLeak")
	Handler handler = new WoobooMessageHandler(this);
	private TimerTask task = new WoobooTimeoutTask(this);

	private Activity activity;

	@Override
	public Ration click() {
		return getRation();
	}

	public WoobooAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		// 15000 ms after construction, the timeout task runs unless the timer has been cancelled
		// by then.
		timer.schedule(task, 15000);
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "Wooboo Finished");
	}

	/**
	 * Also called from outside this class, which is why it is package-visible; like the other
	 * adapters, it drops a report when the layout, activity or listener is gone or the activity is
	 * finishing.
	 */
	final void sendResult(boolean success, ViewGroup adViewGroup) {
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
									23);
						}
					}
				}
			}
		}
	}

	@Override
	public void handle() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				// With ad type 128, no view is built and nothing is reported here, so the timer is
				// left running.
				if (adsMogoLayout.configCenter.getAdType() != 128) {
					Extra extra = adsMogoLayout.configCenter.adsMogoConfigDataList
							.getCurConfigData().getExtra();
					int bgColor = Color.rgb(extra.bgRed, extra.bgGreen,
							extra.bgBlue);
					int textColor = Color.rgb(extra.fgRed, extra.fgGreen,
							extra.fgBlue);
					try {
						adView = new WoobooAdView(activity, getRation().key,
								bgColor, textColor, 120);
					} catch (IllegalArgumentException e) {
						/* Wooboo 参数异常时直接报告失败。 */
						timer.cancel();
						sendResult(false, adView);
						return;
					}
					adView.setAdListener(this);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					adsMogoLayout.addView(adView, layoutParams);
				}
			}
		}
	}

	@Override
	public void onFailedToReceiveAd(Object ad) {
		// Unlike onReceiveAd, this does not check isFinishing here, but sendResult applies the
		// same check itself.
		timer.cancel();
		Log.d(AdsMogoUtil.ADMOGO, "WooBoo failure");
		adView.setAdListener(null);
		sendResult(false, adView);
	}

	@Override
	public void onPlayFinish() {

	}

	@Override
	public void onReceiveAd(Object ad) {
		timer.cancel();
		Log.d(AdsMogoUtil.ADMOGO, "WooBoo success");
		adView.setAdListener(null);
		if (!activity.isFinishing()) {
			sendResult(true, adView);
		}
	}

}
