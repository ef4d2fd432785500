/* Stand-in for the SmartMAD SDK's AdListener. */
package com.madhouse.android.ads;

public interface AdListener {
	void onAdEvent(AdView adView, int adEvent);

	void onAdFullScreenStatus(boolean isFullScreen);
}
