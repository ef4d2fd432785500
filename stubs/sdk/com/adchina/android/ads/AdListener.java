/* Stand-in for the AdChina SDK's AdListener: the callbacks its stand-in answers with. */
package com.adchina.android.ads;

import com.adchina.android.ads.views.AdView;

public interface AdListener {
	void onReceiveAd(AdView view);

	void onReceiveFullScreenAd();

	void onFailedToReceiveFullScreenAd();
}
