package com.adsmogo.adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.adsmogo.LayoutTestBase;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.stubserver.StubServer;

import org.junit.Test;

/**
 * Each SDK adapter run from a layout whose config names only its network: the ration with an
 * unusable key is picked first (weight 1) and fails, then the layout moves on to the ration with
 * a usable key (weight 0), whose stand-in view is shown and counted.
 */
public class SdkAdaptersATest extends LayoutTestBase {

	/** The ad type 128 branch: the full-screen call succeeds and the show is counted. */
	private void fullScreen(int type) {
		StubServer.configs.put("sdkAfull" + type, config(30, "1", ration(type, "full", "key", 1)));
		activity.setContentView(new AdsMogoLayout(activity, "sdkAfull" + type, 128, false));
		StubServer.Request show = waitForShows(1).get(0);
		assertEquals(type + " full 128", show.param("type") + " " + show.param("nid") + " " + show.param("adtype"));
	}

	@Test
	public void googleAdMobAds() {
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
		assertEquals(Color.rgb(20, 40, 60), view.bgColor);
		assertEquals(Color.rgb(250, 240, 230), view.textColor);
	}

	@Test
	public void youmi() {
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
		AdsMogoLayout layout = banner("sdkA28", config(30, "1", ration(28, "good", "", 1)));
		waitForShown(layout, com.energysource.szj.embeded.AdView.class);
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
}
