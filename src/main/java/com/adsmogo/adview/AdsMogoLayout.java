/*
 * Builds a three-link config chain in the fast or normal flavour: memory, then stored, then
 * service. It starts the chain off the main thread. The core is shared with the config data list,
 * and the core also receives every touch-down that passes through the layout.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigDataList;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigSource;
import com.adsmogo.controller.adsmogoconfigsource.adsmogoconfigfast.AdsMogoConfigRamSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.adsmogoconfigfast.AdsMogoConfigRomSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.adsmogoconfigfast.AdsMogoConfigServiceSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.adsmogoconfignormal.AdsMogoConfigRamSourceNormal;
import com.adsmogo.controller.adsmogoconfigsource.adsmogoconfignormal.AdsMogoConfigRomSourceNormal;
import com.adsmogo.controller.adsmogoconfigsource.adsmogoconfignormal.AdsMogoConfigServiceSourceNormal;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The view a host app puts into its activity. It gets the app's config and shows the ads that it
 * names, one after another.
 */
public class AdsMogoLayout extends RelativeLayout {

	/**
	 * Weak, so the layout does not keep a finished activity alive; readers check for null.
	 */
	public WeakReference<Activity> activityReference;
	public AdsMogoConfigCenter configCenter;
	/**
	 * The two threads are shared by the config refresh and by adapters' background requests,
	 * beacons and time-out timers.
	 */
	public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
	/**
	 * Background code posts view work here, because views may only be touched on the main looper.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Field initialisers run before the constructor body, so the core exists when the config data
	 * list is built with it.
	 */
	private final AdsMogoCore adsMogoCore = new AdsMogoCore(this);

	/**
	 * A banner layout on the normal config chain.
	 */
	public AdsMogoLayout(Activity activity, String appid) {
		// Defaults to adType 2 and the normal chain.
		this(activity, appid, 2, false);
	}

	/**
	 * @param adType 2 banner, 128 full screen
	 * @param fast shows a stored config at once and takes a newer one in the background
	 */
	public AdsMogoLayout(Activity activity, String appid, int adType, boolean fast) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		configCenter = new AdsMogoConfigCenter(activity, appid, adType);
		configCenter.adsMogoConfigDataList = new AdsMogoConfigDataList(adsMogoCore);
		AdsMogoConfigSource ram, rom, service;
		if (fast) {
			ram = new AdsMogoConfigRamSourceFast(this);
			rom = new AdsMogoConfigRomSourceFast(this);
			service = new AdsMogoConfigServiceSourceFast(this);
		} else {
			ram = new AdsMogoConfigRamSourceNormal(this);
			rom = new AdsMogoConfigRomSourceNormal(this);
			service = new AdsMogoConfigServiceSourceNormal(this);
		}
		// Links ram to rom to service. The service source's nextConfigSource is left unset here.
		ram.nextConfigSource = rom;
		rom.nextConfigSource = service;
		final AdsMogoConfigSource chain = ram;
		// The refresh runs on the scheduler, so the constructor, called on the main thread, does
		// not wait for it.
		scheduler.execute(new Runnable() {
			@Override
			public void run() {
				chain.refreshConfig();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN counts, so one press gives one click call however many move or up
		// events follow.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			adsMogoCore.click();
		// Returning false never intercepts, so the ad view underneath still gets the whole
		// gesture.
		return false;
	}
}
