package com.adsmogo.adapters;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.AdsMogoCoreListener;
import com.adsmogo.model.obj.RIBAdcount;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One ad network's way of getting an ad into the layout. handle() requests it, and the result goes
 * to adsMogoCoreListener.
 */
public abstract class AdsMogoAdapter {

	/**
	 * Seconds after startTimer() until requestTimeOut() runs.
	 */
	private static final int TIME_OUT = 30;

	protected WeakReference<AdsMogoLayout> adMogoLayoutReference;
	protected WeakReference<AdsMogoCore> adsMogoCoreReference;
	protected AdsMogoCoreListener adsMogoCoreListener;
	/**
	 * Where an adapter leaves the nid of its show; set by the core before handle().
	 */
	protected RIBAdcount RIBAdcount;
	private final Ration ration;
	/**
	 * Set by startTimer and cancelled by shoutdownTimer; null until the first startTimer.
	 */
	private ScheduledFuture timeOutFuture;

	public AdsMogoAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		this.adMogoLayoutReference = new WeakReference<AdsMogoLayout>(adsMogoLayout);
		this.ration = ration;
	}

	/**
	 * The adapter for the ration's type, joined to the core. Throws what the adapter's
	 * constructor throws, and IllegalArgumentException for a type that no adapter serves.
	 */
	public static AdsMogoAdapter getAdapter(AdsMogoLayout adsMogoLayout, Ration ration,
			AdsMogoCore adsMogoCore, RIBAdcount ribAdcount) throws Exception {
		AdsMogoAdapter adapter;
		// Several ration types share an adapter; an unknown type throws, so this never returns
		// null.
		switch (ration.type) {
		case 1: adapter = new GoogleAdMobAdsAdapter(adsMogoLayout, ration); break;
		case 7: adapter = new GreystripeAdapter(adsMogoLayout, ration); break;
		// These five types are all house ads served by PublicCustomAdapter.
		case 9: case 27: case 45: case 48: case 54:
			adapter = new PublicCustomAdapter(adsMogoLayout, ration); break;
		case 21: adapter = new AdChinaAdapter(adsMogoLayout, ration); break;
		case 23: adapter = new WoobooAdapter(adsMogoLayout, ration); break;
		case 24: adapter = new YoumiAdapter(adsMogoLayout, ration); break;
		case 26: adapter = new SmartMADAdapter(adsMogoLayout, ration); break;
		case 28: adapter = new AdTouchAdapter(adsMogoLayout, ration); break;
		case 29: adapter = new DomobAdapter(adsMogoLayout, ration); break;
		case 30: adapter = new VponCNAdapter(adsMogoLayout, ration); break;
		case 32: adapter = new AirAdAdapter(adsMogoLayout, ration); break;
		case 33: adapter = new AdwoAdapter(adsMogoLayout, ration); break;
		case 35: adapter = new SmaatoAdapter(adsMogoLayout, ration); break;
		case 36: adapter = new AppMediaAdapter(adsMogoLayout, ration); break;
		case 37: adapter = new WinAdAdapter(adsMogoLayout, ration); break;
		case 44: adapter = new BaiduJsonAdapter(adsMogoLayout, ration); break;
		case 50: adapter = new FractalAdapter(adsMogoLayout, ration); break;
		case 51: adapter = new SuizongAPIAdapter(adsMogoLayout, ration); break;
		case 55: adapter = new UmengAdapter(adsMogoLayout, ration); break;
		case 56: adapter = new WeiQianAdapter(adsMogoLayout, ration); break;
		case 58: adapter = new SanKaiAPIAdapter(adsMogoLayout, ration); break;
		case 59: adapter = new AllYesAdapter(adsMogoLayout, ration); break;
		case 60: adapter = new WiyunAdapter(adsMogoLayout, ration); break;
		case 61: adapter = new CaseeSourceAdapter(adsMogoLayout, ration); break;
		case 62: adapter = new WeiQianAPIAdapter(adsMogoLayout, ration); break;
		default:
			throw new IllegalArgumentException("no adapter for ration type " + ration.type);
		}
		// The core is joined here, not in the constructors, so it is still null inside any adapter
		// constructor.
		adapter.adsMogoCoreReference = new WeakReference<AdsMogoCore>(adsMogoCore);
		// The listener is the core itself, held strongly, while adsMogoCoreReference holds it
		// weakly.
		adapter.adsMogoCoreListener = adsMogoCore;
		adapter.RIBAdcount = ribAdcount;
		return adapter;
	}

	public Ration getRation() {
		return ration;
	}

	public abstract void handle();

	/**
	 * Called when another ad replaces this one's. After it the adapter reports nothing.
	 */
	public abstract void finish();

	/**
	 * A press on the shown ad. The ration returned is counted as clicked; null counts nothing.
	 */
	public abstract Ration click();

	public void clearCache() {
	}

	/**
	 * Runs on a scheduler thread TIME_OUT seconds after startTimer; the default does nothing.
	 */
	public void requestTimeOut() {
	}

	protected void startTimer() {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		// With the layout already collected, no timer starts and requestTimeOut never runs.
		if (adsMogoLayout == null)
			return;
		// Each call schedules anew and keeps only the latest future, so shoutdownTimer cancels
		// only that one.
		timeOutFuture = adsMogoLayout.scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				requestTimeOut();
			}
		}, TIME_OUT, TimeUnit.SECONDS);
	}

	protected void shoutdownTimer() {
		// cancel(false) lets a requestTimeOut already running finish; before any startTimer the
		// future is null and this does nothing.
		if (timeOutFuture != null)
			timeOutFuture.cancel(false);
	}
}
