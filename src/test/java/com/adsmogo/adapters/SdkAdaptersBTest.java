package com.adsmogo.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.adsmogo.LayoutTestBase;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each SDK adapter run from a layout whose config names only its network: the ration with an
 * empty key is picked first (weight 1) and fails, then the layout moves on to the ration with a
 * usable key (weight 0), whose stand-in view is shown and counted.
 */
public class SdkAdaptersBTest extends LayoutTestBase {

	@Test
	public void airAd() {
		failsThenShows(32, "", "app", com.mt.airad.AirAD.class);
	}

	@Test
	public void adwo() {
		assertEquals("pid", failsThenShows(33, "", "pid", com.adwo.adsdk.AdwoAdView.class).pid);
	}

	/** Ad type 128: the splash ad is opened in the SDK's activity for the request code 10. */
	@Test
	public void adwoSplash() {
		StubServer.configs.put("sdkBfull33", config(30, "1", ration(33, "full", "pid", 1)));
		activity.setContentView(new AdsMogoLayout(activity, "sdkBfull33", 128, false));
		ShadowActivity host = shadowOf(activity);
		waitFor("splash started", () -> host.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
		assertEquals(AdwoAdapter.SPLASH_AD_REQUEST, started.requestCode);
		Intent intent = started.intent;
		assertEquals(com.adwo.adsdk.AdwoSplashAdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("pid", ((com.adwo.adsdk.FSAd) intent.getSerializableExtra("FSAd")).pid);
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

	/** Baidu's empty key is an empty string: a key with empty fields makes no request at all. */
	@Test
	public void baiduJson() {
		com.baidu.mobads.AdView view = failsThenShows(44, "", "{\"AppID\":\"sid\",\"AppSEC\":\"sec\"}",
				com.baidu.mobads.AdView.class);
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
