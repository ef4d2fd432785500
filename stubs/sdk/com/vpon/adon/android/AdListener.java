/* Stand-in for the Vpon SDK's AdListener (its callback names as the SDK spells them). */
package com.vpon.adon.android;

public interface AdListener {
	void onRecevieAd(AdView adView);

	void onFailedToRecevieAd(AdView adView);
}
