/* Stand-in for the Domob SDK's DomobAdListener. */
package cn.domob.android.ads;

public interface DomobAdListener {
	void onReceivedFreshAd(DomobAdView view);

	void onFailedToReceiveFreshAd(DomobAdView view);

	void onLandingPageOpening();

	void onLandingPageClose();
}
