/*
 * Runs each network's adapter inside an AdsMogoLayout whose config StubServer serves, and checks
 * the show request the core sends back: its type, nid and adtype params. The banner cases go
 * through the inherited failsThenShows, which returns the view the layout ended up showing, so a
 * test can read what the adapter set on it. The full-screen cases use ad type 128 and check the
 * counted show. The Adwo cases also check the splash activity the adapter starts, and drive the
 * adapter's callbacks by hand to see how it reports failures.
 */
package com.adsmogo.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;

import com.adsmogo.LayoutTestBase;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCoreListener;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each SDK adapter run from a layout whose config names only its network: the ration with an
 * unusable key is picked first (weight 1) and fails, then the layout moves on to the ration with
 * a usable key (weight 0), whose stand-in view is shown and counted.
 */
public class SdkAdaptersTest extends LayoutTestBase {

	/** The ad type 128 branch: the full-screen call succeeds and the show is counted. */
	private void fullScreen(int type) {
		// The layout's appid is the key StubServer serves this config under, and the ration's nid
		// "full" is what the show request must carry back.
		StubServer.configs.put("sdkfull" + type, config(30, "1", ration(type, "full", "key", 1)));
		// Ad type 128 takes the full-screen path, so the show's adtype must echo 128.
		activity.setContentView(new AdsMogoLayout(activity, "sdkfull" + type, 128, false));
		StubServer.Request show = waitForShows(1).get(0);
		// For Greystripe, type 7, the three params joined read "7 full 128".
		assertEquals(type + " full 128", show.param("type") + " " + show.param("nid") + " " + show.param("adtype"));
	}

	@Test
	public void googleAdMobAds() {
		// The first ration's key is empty and fails; the second's "unit" is usable, so an AdMob
		// view ends up shown.
		failsThenShows(1, "", "unit", com.google.ads.AdView.class);
	}

	@Test
	public void greystripe() {
		failsThenShows(7, "", "app", com.greystripe.android.sdk.BannerView.class);
	}

	@Test
	public void greystripeFullScreen() {
		fullScreen(7);
	}

	@Test
	public void adChina() {
		failsThenShows(21, "", "space", com.adchina.android.ads.views.AdView.class);
	}

	@Test
	public void adChinaFullScreen() {
		fullScreen(21);
	}

	@Test
	public void woobooTakesTheConfigColours() {
		com.wooboo.adlib_android.WoobooAdView view = failsThenShows(23, "", "pid",
				com.wooboo.adlib_android.WoobooAdView.class);
		// Both colours must match the test config's, which proves the adapter copied the config's
		// background and text colours onto the Wooboo view.
		assertEquals(Color.rgb(20, 40, 60), view.bgColor);
		assertEquals(Color.rgb(250, 240, 230), view.textColor);
	}

	@Test
	public void youmi() {
		// Youmi's key is JSON holding AppID and AppSecret: empty values make the first ration
		// fail, and filled ones let the second show.
		failsThenShows(24, "{\"AppID\":\"\",\"AppSecret\":\"\"}", "{\"AppID\":\"id\",\"AppSecret\":\"s\"}",
				net.youmi.android.AdView.class);
	}

	@Test
	public void smartMAD() {
		failsThenShows(26, "{\"AppID\":\"\",\"AdSpaceID\":\"\"}", "{\"AppID\":\"id\",\"AdSpaceID\":\"sp\"}",
				com.madhouse.android.ads.AdView.class);
	}

	/** AdTouch reads no key from its ration: the SDK takes the app's package name. */
	@Test
	public void adTouch() {
		AdsMogoLayout layout = banner("sdk28", config(30, "1", ration(28, "good", "", 1)));
		waitForShown(layout, com.energysource.szj.embeded.AdView.class);
		// Only one ration exists, so the first counted show must be type 28.
		assertEquals("28", waitForShows(1).get(0).param("type"));
	}

	@Test
	public void domob() {
		failsThenShows(29, "", "pub", cn.domob.android.ads.DomobAdView.class);
	}

	@Test
	public void vponCN() {
		failsThenShows(30, "", "license", com.vpon.adon.android.AdView.class);
	}

	@Test
	public void airAd() {
		failsThenShows(32, "", "app", com.mt.airad.AirAD.class);
	}

	@Test
	public void adwo() {
		// The pid on the shown view proves the adapter passed the usable ration's key to
		// AdwoAdView.
		assertEquals("pid", failsThenShows(33, "", "pid", com.adwo.adsdk.AdwoAdView.class).pid);
	}

	/** Ad type 128: the splash ad is opened in the SDK's activity for the request code 10. */
	@Test
	public void adwoSplash() {
		StubServer.configs.put("sdkfull33", config(30, "1", ration(33, "full", "pid", 1)));
		activity.setContentView(new AdsMogoLayout(activity, "sdkfull33", 128, false));
		ShadowActivity host = shadowOf(activity);
		// The splash path starts an activity rather than adding a view, so the test polls the
		// shadow activity's queue of started activities.
		waitFor("splash started", () -> host.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
		assertEquals(AdwoAdapter.SPLASH_AD_REQUEST, started.requestCode);
		Intent intent = started.intent;
		assertEquals(com.adwo.adsdk.AdwoSplashAdActivity.class.getName(), intent.getComponent().getClassName());
		// The FSAd rides in the intent as a serializable extra, and its pid must be the ration's
		// key.
		assertEquals("pid", ((com.adwo.adsdk.FSAd) intent.getSerializableExtra("FSAd")).pid);
		StubServer.Request show = waitForShows(1).get(0);
		assertEquals("33 full 128", show.param("type") + " " + show.param("nid") + " " + show.param("adtype"));
	}

	/** A failed refresh and the failure with an error code, which the stand-in does not send. */
	@Test
	public void adwoBannerFailuresAreReportedAsFailures() {
		Ration ration = new Ration();
		ration.type = 33;
		ration.key = "pid";
		// The layout only hosts the adapter's view; the test drives the adapter directly, not
		// through the layout's rotation.
		AdsMogoLayout layout = new AdsMogoLayout(activity, "no-config");
		AdwoAdapter adapter = new AdwoAdapter(layout, ration);
		List<String> results = new ArrayList<String>();
		// Each callback appends to results, so the order of the adapter's reports can be checked
		// as one string.
		adapter.adsMogoCoreListener = new AdsMogoCoreListener() {
			public void requestAdSuccess(ViewGroup view, int type) {
				results.add("success");
			}

			public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
				results.add("success");
			}

			public void requestAdFail(ViewGroup view) {
				results.add("fail");
			}
		};
		// AdwoAdView answers on the main looper, and "pid" is usable, so the first report is a
		// success.
		adapter.handle();
		waitFor("the first ad", () -> results.size() == 1);
		// The adapter put its AdwoAdView in as the layout's first child.
		com.adwo.adsdk.AdwoAdView view = (com.adwo.adsdk.AdwoAdView) layout.getChildAt(0);
		adapter.onFailedToReceiveRefreshedAd(view);
		adapter.onFailedToReceiveAd(view, new com.adwo.adsdk.ErrorCode("no fill"));
		// Both failure callbacks must be reported as failures after the first success.
		assertEquals("[success, fail, fail]", results.toString());
	}

	@Test
	public void appMedia() {
		failsThenShows(36, "", "aid", cn.appmedia.ad.third.Banner.class);
	}

	@Test
	public void winAdTakesTheConfigColours() {
		com.winad.android.ads.AdView view = failsThenShows(37, "", "pub", com.winad.android.ads.AdView.class);
		assertEquals(Color.rgb(20, 40, 60), view.bgColor);
		assertEquals(Color.rgb(250, 240, 230), view.textColor);
	}

	@Test
	public void baiduJson() {
		com.baidu.mobads.AdView view = failsThenShows(44, "{\"AppID\":\"\",\"AppSEC\":\"\"}",
				"{\"AppID\":\"sid\",\"AppSEC\":\"sec\"}", com.baidu.mobads.AdView.class);
		// For Baidu only the text colour is checked.
		assertEquals(Color.rgb(250, 240, 230), view.textColor);
	}

	@Test
	public void umeng() {
		failsThenShows(55, "{\"ClientID\":\"\",\"SlotID\":\"\"}", "{\"ClientID\":\"c\",\"SlotID\":\"s\"}",
				com.umengAd.android.AdView.class);
	}

	@Test
	public void weiQianRefreshesWithTheCycleTime() {
		com.wqmobile.sdk.widget.ADView view = failsThenShows(56, "{\"AppID\":\"\",\"PublisherID\":\"\"}",
				"{\"AppID\":\"a\",\"PublisherID\":\"p\"}", com.wqmobile.sdk.widget.ADView.class);
		// The 30 is the cycle time in the test config; the adapter passes it on as the view's
		// refresh interval.
		assertEquals(30, view.refreshSeconds);
	}

	@Test
	public void wiyun() {
		assertEquals(Color.rgb(250, 240, 230),
				failsThenShows(60, "", "res", com.wiyun.ad.AdView.class).textColor);
	}

	@Test
	public void allYes() {
		failsThenShows(59, "", "key", com.allyes.a3.sdk.widget.AdView.class);
	}
}
