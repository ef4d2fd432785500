package com.adsmogo.controller;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.model.obj.RIBAdcount;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoRequestDomain;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

/**
 * Picks a ration of the current config by weight, hands it to its adapter, shows what the adapter
 * reports and counts it. After a show the next pick comes a cycle later; after a failure another
 * ration is tried at once, and once all have failed the next round comes a cycle later. Results
 * are handled on the main thread, whatever thread reports them.
 */
public class AdsMogoCore implements AdsMogoCoreListener {

	private final AdsMogoLayout adsMogoLayout;
	private final RIBAdcount ribAdcount = new RIBAdcount();
	private final ArrayList<Ration> triedRations = new ArrayList<Ration>();
	private boolean started;
	/** The adapter whose request is under way, or null when none is. */
	private AdsMogoAdapter curAdapter;
	private Ration curRation;
	/** The adapter whose ad is shown. */
	private AdsMogoAdapter shownAdapter;

	/**
	 * One instance, so removeCallbacks can drop the single pending rotation.
	 */
	private final Runnable rotateTask = new Runnable() {
		@Override
		public void run() {
			rotate();
		}
	};

	public AdsMogoCore(AdsMogoLayout adsMogoLayout) {
		this.adsMogoLayout = adsMogoLayout;
	}

	/**
	 * Starts the rotation on the main thread with the current config, unless it runs already.
	 */
	public void start() {
		// started is read and set only on the main thread, so two calls at once still start one
		// round.
		adsMogoLayout.handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					started = true;
					newRound();
				}
			}
		});
	}

	/**
	 * The next round takes the newest config.
	 */
	private void rotate() {
		adsMogoLayout.configCenter.adsMogoConfigDataList.getFreshConfigData(true);
		newRound();
	}

	private void newRound() {
		// Drops a pending rotation, so two rounds never run side by side.
		adsMogoLayout.handler.removeCallbacks(rotateTask);
		triedRations.clear();
		next();
	}

	private void next() {
		AdsMogoConfigData data = adsMogoLayout.configCenter.adsMogoConfigDataList.getCurConfigData();
		Ration ration = pickRation(data);
		if (ration == null) {
			Log.i(AdsMogoUtil.ADMOGO, "all rations failed, next round in a cycle");
			curAdapter = null;
			// Seconds to milliseconds in long arithmetic; a cycleTime of 30 waits 30000 ms.
			adsMogoLayout.handler.postDelayed(rotateTask, data.getExtra().cycleTime * 1000L);
			return;
		}
		// Marked tried before the adapter starts, so the retry below moves on and ends once every
		// ration is tried.
		triedRations.add(ration);
		curRation = ration;
		try {
			curAdapter = AdsMogoAdapter.getAdapter(adsMogoLayout, ration, this, ribAdcount);
			Log.i(AdsMogoUtil.ADMOGO, "handle ration type " + ration.type);
			curAdapter.handle();
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "ration type " + ration.type + " failed to start", e);
			next();
		}
	}

	/**
	 * A ration not yet tried in this round, picked by weight, or null when all were tried.
	 */
	private Ration pickRation(AdsMogoConfigData data) {
		double total = 0;
		for (Ration ration : data.getRationList()) {
			if (!triedRations.contains(ration))
				total += ration.weight;
		}
		// Example: untried weights 1 and 3 give r in [0, 4); below 1 picks the first, else the
		// second.
		double r = new Random().nextDouble() * total;
		Ration last = null;
		for (Ration ration : data.getRationList()) {
			if (triedRations.contains(ration))
				continue;
			last = ration;
			r -= ration.weight;
			if (r < 0)
				break;
		}
		return last;
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type) {
		requestAdSuccess(view, type, RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void requestAdSuccess(final ViewGroup view, int type, final int width, final int height) {
		adsMogoLayout.handler.post(new Runnable() {
			@Override
			public void run() {
				// A report that arrives when no request is under way is dropped.
				if (curAdapter == null)
					return;
				show(view, width, height);
				// The old adapter is finished only once another one's ad has replaced it; an
				// adapter that shows again keeps running.
				if (shownAdapter != null && shownAdapter != curAdapter) {
					try {
						shownAdapter.finish();
						shownAdapter.clearCache();
					} catch (Exception e) {
						Log.e(AdsMogoUtil.ADMOGO, "finish of the old adapter", e);
					}
				}
				shownAdapter = curAdapter;
				curAdapter = null;
				// Only a show is followed by a delayed rotation; a failure moves on at once.
				countShow(curRation);
				adsMogoLayout.handler.postDelayed(rotateTask, adsMogoLayout.configCenter.adsMogoConfigDataList
						.getCurConfigData().getExtra().cycleTime * 1000L);
			}
		});
	}

	/**
	 * Places the view when nobody did, and drops every other view of the layout.
	 */
	private void show(ViewGroup view, int width, int height) {
		View keep = view;
		// Climbs to the view's ancestor that is a direct child of the layout, or to its topmost
		// ancestor.
		while (keep != null && keep != adsMogoLayout && keep.getParent() instanceof View
				&& keep.getParent() != adsMogoLayout) {
			keep = (View) keep.getParent();
		}
		// Adds the ancestor only when no parent holds it; an adapter that placed it keeps its own
		// params.
		if (keep != null && keep != adsMogoLayout && keep.getParent() == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adsMogoLayout.addView(keep, params);
		}
		// Walks backwards so that removals do not shift the indices still to be visited. A null
		// view leaves the layout empty.
		for (int i = adsMogoLayout.getChildCount() - 1; i >= 0; i--) {
			if (adsMogoLayout.getChildAt(i) != keep)
				adsMogoLayout.removeViewAt(i);
		}
	}

	@Override
	public void requestAdFail(final ViewGroup view) {
		adsMogoLayout.handler.post(new Runnable() {
			@Override
			public void run() {
				if (curAdapter == null)
					return;
				Log.i(AdsMogoUtil.ADMOGO, "ration type " + curRation.type + " failed");
				if (view != null && view.getParent() == adsMogoLayout)
					adsMogoLayout.removeView(view);
				next();
			}
		});
	}

	/**
	 * A press on the layout: the shown ad's click, counted when the adapter returns its ration.
	 */
	public void click() {
		if (shownAdapter == null)
			return;
		Ration ration = shownAdapter.click();
		if (ration != null)
			countClick(ration);
	}

	private void countShow(Ration ration) {
		String nid = ration.nid;
		// Key is the ration type as text; a value "abc|5" gives the nid "abc".
		String nidAndType = (String) ribAdcount.getNidAndType().get(ration.type + "");
		if (nidAndType != null)
			nid = nidAndType.substring(0, nidAndType.indexOf('|'));
		sendCount(AdsMogoRequestDomain.urlShow, ration, nid, "");
	}

	public void countClick(Ration ration) {
		sendCount(AdsMogoRequestDomain.urlClick, ration, ration.nid, ration.tag);
	}

	private void sendCount(String format, Ration ration, String nid, String tag) {
		// Once the activity is gone, nothing is counted.
		Activity activity = adsMogoLayout.activityReference.get();
		if (activity == null)
			return;
		try {
			String url = AdsMogoRequestDomain.getRequestUrl("cnt", String.format(format,
					URLEncoder.encode(adsMogoLayout.configCenter.getAppid(), "UTF-8"), ration.type,
					URLEncoder.encode(nid == null ? "" : nid, "UTF-8"),
					adsMogoLayout.configCenter.getCountryCode(),
					URLEncoder.encode(GetUserInfo.getDeviceID(activity), "UTF-8"),
					adsMogoLayout.configCenter.getAdType(), tag == null ? "" : tag));
			AdsMogoUtilTool.httpGet(adsMogoLayout.scheduler, url);
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "count failed", e);
		}
	}
}
