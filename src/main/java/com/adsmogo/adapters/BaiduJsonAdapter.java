/*
 * Adapts the Baidu mobads SDK to the mediation layout, with its credentials packed as JSON in the
 * ration key. handle parses AppID and AppSEC and sets them on the SDK. It then creates an
 * AdService for a randomly chosen AdType that fills an empty container, and adds that container,
 * centred, to the layout. When the SDK calls onAdReady, the adapter fetches the AdView, colours it
 * from the configuration extra that handle stored, and reports success. onAdFailed and any
 * exception report failure, and every report passes through sendResult, which needs a live layout,
 * a running activity and a core listener.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.baidu.mobads.AdService;
import com.baidu.mobads.AdType;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduJsonAdapter extends AdsMogoAdapter implements AdViewListener {
	
	private Activity activity;
	
	Extra extra;
	
	AdService adService;
	AdView adView;
	
	public BaiduJsonAdapter(AdsMogoLayout layout, Ration ration) {
		super(layout, ration);
		// The activity is cached at construction and checked by the callbacks, while handle reads
		// its context afresh from the layout.
		activity = layout.activityReference.get();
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
		Log.d(AdsMogoUtil.ADMOGO, "BaiDu Finished");
	}

	@Override
	public void handle() {
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			Log.w(AdsMogoUtil.ADMOGO, "adMogoLayout get fail");
			return;
		}
		Context context = adMogoLayout.activityReference.get();
		if (context == null) {
			Log.w(AdsMogoUtil.ADMOGO, "context get fail");
			return;
		}
		try {
			String keyStr = getRation().key;
			// A missing AppID or AppSEC throws JSONException, which is caught below and reported
			// as failure. An empty value takes the else branch and gives the same result.
			JSONObject keys = new JSONObject(keyStr);
			String adSid = keys.getString("AppID");
			String adSec = keys.getString("AppSEC");
			if (!TextUtils.isEmpty(adSec) && !TextUtils.isEmpty(adSid)) {
				AdView.setAppSec(adSec);
				AdView.setAppSid(adSid);
				RelativeLayout adContainer = new RelativeLayout(activity);

				// The ad inside the container fills its width and is centred, while the container
				// itself wraps its content within the layout.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				
				adService = new AdService(context, getRandomAdType(),
						adContainer, params, this);

				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adMogoLayout.addView(adContainer, containerParams);
				
				// Saved for onAdReady, which reads its foreground and background colours.
				extra = adMogoLayout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
			} else {
				// adView is still null on this path, so the failure is reported with a null view.
				sendResult(false, adView);
			}
		} catch (JSONException e) {
			Log.e(AdsMogoUtil.ADMOGO, "get Bidu key fail", e);
			sendResult(false, adView);
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "create BaiduView fail", e);
			sendResult(false, adView);
		}
	}

	private AdType getRandomAdType() {
		// 随机生成一个AdType，返回一个AdType.values().length以内的随机数
		Random rand = new Random();
		// nextFloat lies in [0, 1), so truncating its product with the count gives an index from 0
		// to count minus 1. For example, with four types and 0.8, the product 3.2 becomes index 3.
		int random = (int) (rand.nextFloat() * AdType.values().length);
		AdType[] types = AdType.values();
		return types[random];
	}

	@Override
	public void onAdClick() {
	}

	@Override
	public void onAdFailed(String message) {
		Log.d(AdsMogoUtil.ADMOGO, "Baidu Fail msg is " + message);
		if (activity != null && !activity.isFinishing()) {
			sendResult(false, adView);
		}
		if (adView != null) {
			adView = null;
		}
	}

	@Override
	public void onAdReady() {
		Log.d(AdsMogoUtil.ADMOGO, "Baidu AdReady");
		try {
			// The view is taken from the AdService only once the SDK signals it is ready. Any
			// exception here, including a null extra, becomes a failure report.
			adView = adService.requestAdView();
			adView.setBackgroundColor(Color.rgb(extra.bgRed, extra.bgGreen,
					extra.bgBlue));
			adView.setTextColor(Color.rgb(extra.fgRed, extra.fgGreen,
					extra.fgBlue));
			Log.d(AdsMogoUtil.ADMOGO, "Baidu Success");
			if (activity == null || activity.isFinishing()) {
				return;
			}
			sendResult(true, adView);
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "BaiBu AdReady fail : ", e);
			sendResult(false, adView);
		}
	}

	@Override
	public void onAdShow() {
	}

	@Override
	public void onAdSwitch() {
	}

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
				adsMogoCoreListener.requestAdSuccess(adView, 44);
			}
		}
	}
	
}
