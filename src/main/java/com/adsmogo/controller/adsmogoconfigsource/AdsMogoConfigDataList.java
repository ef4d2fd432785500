package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.controller.AdsMogoCore;

import java.util.ArrayList;

/**
 * The configs a layout has been given, newest last, and the one its ads are now served from: the
 * first one given, then at each rotation the newest.
 */
public class AdsMogoConfigDataList {

	private final ArrayList<AdsMogoConfigData> dataList = new ArrayList<AdsMogoConfigData>();
	private AdsMogoConfigData curConfigData;
	private final AdsMogoCore adsMogoCore;

	public AdsMogoConfigDataList(AdsMogoCore adsMogoCore) {
		this.adsMogoCore = adsMogoCore;
	}

	public synchronized int size() {
		return dataList.size();
	}

	public void postConfigData(AdsMogoConfigData data) {
		synchronized (this) {
			dataList.add(data);
			// Only the first config becomes current here; later ones wait for a rotation.
			if (curConfigData == null)
				curConfigData = data;
		}
		// Called outside the lock; start posts to the main thread and starts only once.
		adsMogoCore.start();
	}

	/**
	 * Replaces every config held with the given one.
	 */
	public void refreshData(AdsMogoConfigData data) {
		synchronized (this) {
			dataList.clear();
			dataList.add(data);
			// The current config is kept; the new one is used from the next rotation.
			if (curConfigData == null)
				curConfigData = data;
		}
		adsMogoCore.start();
	}

	/**
	 * The newest config, or null when none is held. With use true it becomes the current one.
	 */
	public synchronized AdsMogoConfigData getFreshConfigData(boolean use) {
		if (dataList.isEmpty())
			return null;
		AdsMogoConfigData fresh = dataList.get(dataList.size() - 1);
		if (use)
			curConfigData = fresh;
		return fresh;
	}

	public synchronized AdsMogoConfigData getCurConfigData() {
		return curConfigData;
	}
}
