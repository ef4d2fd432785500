/*
 * Counts the /config requests StubServer logs and reads their timestamp param to tell where each
 * layout's config came from. A first layout asks the service with an empty timestamp. Another
 * layout for the same appid in the same process takes the config from memory and sends no request.
 * Once ramConfig is cleared, the copy on the device is shown and the service is asked with its
 * timestamp. On the fast chain, a newer config from the service is shown only at the next
 * rotation.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.adsmogo.LayoutTestBase;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.stubserver.StubServer;

import java.time.Duration;

import org.junit.Test;

/**
 * Where a layout's config comes from: memory, the device, or the config service, on the normal
 * and the fast chain.
 */
public class ConfigChainTest extends LayoutTestBase {

	/**
	 * Puts each /config request's timestamp in brackets, so "[][t1]" means one request with an
	 * empty timestamp and then one with "t1".
	 */
	private static String configTimestamps() {
		StringBuilder sb = new StringBuilder();
		for (StubServer.Request r : StubServer.requests("/config"))
			sb.append('[').append(r.param("timestamp")).append(']');
		return sb.toString();
	}

	@Test
	public void normalChainTakesServiceThenMemoryThenDevice() {
		AdsMogoLayout first = banner("normal", config(30, "t1", ration(29, "domob", "pub", 1)));
		waitForShown(first, cn.domob.android.ads.DomobAdView.class);
		assertEquals("[]", configTimestamps());

		AdsMogoLayout fromMemory = new AdsMogoLayout(activity, "normal");
		waitForShown(fromMemory, cn.domob.android.ads.DomobAdView.class);
		// Still one request: the second layout took the config from memory.
		assertEquals("[]", configTimestamps());

		// As in a new process: the stored config is shown, and the service asked with its timestamp
		// answers that it is current.
		AdsMogoConfigCenter.ramConfig.clear();
		AdsMogoLayout fromDevice = new AdsMogoLayout(activity, "normal");
		waitForShown(fromDevice, cn.domob.android.ads.DomobAdView.class);
		waitFor("the service asked", () -> StubServer.requests("/config").size() == 2);
		assertEquals("[][t1]", configTimestamps());
		// All three layouts showed an ad, so three shows are counted.
		assertEquals(3, waitForShows(3).size());
	}

	@Test
	public void fastChainShowsTheStoredConfigAndTakesANewerOneNextRotation() {
		StubServer.configs.put("fast", config(20, "t1", ration(9, "cb_html", "", 1)));
		new AdsMogoLayout(activity, "fast", 2, true);
		finishPage();
		waitForShows(1);

		AdsMogoConfigCenter.ramConfig.clear();
		StubServer.configs.put("fast", config(20, "t2", ration(1, "admob", "unit", 1)));
		AdsMogoLayout layout = new AdsMogoLayout(activity, "fast", 2, true);
		activity.setContentView(layout);
		WebView stored = finishPage();
		waitForShown(layout, WebView.class);
		waitFor("the service asked", () -> StubServer.requests("/config").size() == 2);
		// The layout sent the stored config's timestamp t1 while showing that config's WebView.
		assertEquals("[][t1]", configTimestamps());

		// Twenty seconds is the config's cycle; at that rotation the newer t2 config brings an
		// AdMob view, and the stored page's WebView has its cache cleared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		waitForShown(layout, com.google.ads.AdView.class);
		assertTrue(shadowOf(stored).wasClearCacheCalled());
	}
}
