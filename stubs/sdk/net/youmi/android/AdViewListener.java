/* Stand-in for the Youmi SDK's AdViewListener. */
package net.youmi.android;

public interface AdViewListener {
	void onAdViewSwitchedAd(AdView view);

	void onConnectFailed(AdView view);
}
