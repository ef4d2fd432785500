/*
 * Stand-in for the WeiQian SDK's callback (com.wqmobile.sdk.widget.WQCallback).
 */
package com.wqmobile.sdk.widget;

public interface WQCallback {

	void didReceiveAd();

	void didFailReceiveAd();
}
