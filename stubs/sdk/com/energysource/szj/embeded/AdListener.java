/* Stand-in for the AdTouch SDK's AdListener. */
package com.energysource.szj.embeded;

public interface AdListener {
	void receiveAd(AdView view);

	void failedReceiveAd(AdView view);
}
