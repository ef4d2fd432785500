/* Stand-in for the Wooboo SDK's AdListener. */
package com.wooboo.adlib_android;

public interface AdListener {
	void onReceiveAd(Object ad);

	void onFailedToReceiveAd(Object ad);

	void onPlayFinish();
}
