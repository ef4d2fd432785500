/*
 * Shows a banner through the Umeng AdView and relays its result to the core listener. handle()
 * reads ClientID and SlotID from the ration key parsed as JSON. It may apply a banner background
 * drawable found by reflection in the host app's R class, then initialises the view, registers
 * this adapter as listener and adds the view centred in the layout. Each callback detaches the
 * listener before reporting, so one request reports at most once. finish() also detaches it.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.GetUserInfo;
import com.umengAd.android.AdView;
import com.umengAd.controller.UmengAdListener;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class UmengAdapter extends AdsMogoAdapter implements UmengAdListener {

	private String clientId;
	private String slotId;
	private AdView adView;

	public UmengAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		if (adView != null) {
			adView.setUmengAdListener(null);
			adView = null;
		}
		this.adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout == null) {
			return;
		}
		Activity activity = adsMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		// If the key is not JSON or lacks a field, the error is only logged and adInit below still
		// runs with whatever the id fields hold.
		try {
			JSONObject json = new JSONObject(getRation().key);

			clientId = json.getString("ClientID");
			slotId = json.getString("SlotID");
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "get Umeng key error", e);
		}

		adView = new AdView(activity);
		String packageName = GetUserInfo.getPackageName(activity);
		try {
			// Optional banner background drawable supplied by the host app
			Class<?> clazz = Class.forName(packageName + ".R$drawable");
			if (clazz != null) {
				Field field = clazz.getDeclaredField("uyun_banner_bg");
				// getInt(null) reads the static resource id, and only a positive id is applied; a
				// missing class or field is caught and logged.
				int resourceId = field.getInt(null);
				if (resourceId > 0) {
					adView.setBannerResource(resourceId);
				}
			}
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "get Umeng drawable error", e);
		}

		adView.adInit(clientId, slotId);
		adView.setUmengAdListener(this);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		adsMogoLayout.addView(adView, layoutParams);

	}

	@Override
	public void onRequestFail(AdView adView) {
		if (this.adView != null) {
			this.adView.setUmengAdListener(null);
		}
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.requestAdFail(adView);
		}
	}

	@Override
	public void onRequestSuccess(AdView adView) {
		if (this.adView != null) {
			this.adView.setUmengAdListener(null);
		}
		if (adsMogoCoreListener != null) {
			// 55 is the fixed code this adapter passes with every success.
			adsMogoCoreListener.requestAdSuccess(adView, 55);
		}
	}

}
