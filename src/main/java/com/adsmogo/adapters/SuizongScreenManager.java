package com.adsmogo.adapters;

import com.adsmogo.util.AdsMogoScreenCalc;

/**
 * The pixel size of a banner the given dips wide, in the 320 x 48 shape, on the adapter's screen.
 */
class SuizongScreenManager {
	private final int adWidth;
	private final int adHeight;

	SuizongScreenManager(SuizongAPIAdapter adapter, int width) {
		double density = AdsMogoScreenCalc.getDensity(adapter.activity);
		adWidth = AdsMogoScreenCalc.convertToScreenPixels(width, density);
		// The height keeps the 320:48 shape in dips before scaling, with integer division: 320
		// gives 48, 300 gives 45, 100 gives 15.
		adHeight = AdsMogoScreenCalc.convertToScreenPixels(width * 48 / 320, density);
	}

	String getAdWidth() {
		return adWidth + "";
	}

	String getAdHeight() {
		return adHeight + "";
	}
}
