package com.adsmogo.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.adsmogo.model.obj.WeiQian;

/**
 * A press on WeiQianAPIAdapter's ad opens its link, when it has one, and sends the click beacon.
 * The listener takes every touch, so the page itself follows no link.
 */
class WeiQianTouchListener implements View.OnTouchListener {
	private final WeiQianAPIAdapter adapter;

	WeiQianTouchListener(WeiQianAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on the first touch of a gesture, so one press sends one beacon.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			WeiQian weiqian = adapter.weiqian;
			// With no click url nothing opens, but the click beacon is still sent.
			if (weiqian.getClickUrl() != null) {
				v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weiqian.getClickUrl())));
			}
			WeiQianWebViewClient.sendBeacon(adapter, weiqian.getBeaconsClickUrl());
		}
		return true;
	}
}
