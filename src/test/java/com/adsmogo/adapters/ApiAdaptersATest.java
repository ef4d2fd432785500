package com.adsmogo.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.LayoutTestBase;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.stubserver.StubServer;

import org.junit.Test;

/**
 * WeiQianAPI, SanKai and Suizong through a layout and the stand-in server.
 */
public class ApiAdaptersATest extends LayoutTestBase {

	/** The ad page that the adapter built, once it has one. */
	private static WebView adPage() {
		waitFor("ad page", () -> LastWebView.last != null);
		return LastWebView.last;
	}

	/** Stands in for the page load, then checks the page is shown and counted. */
	private static void loadAndShow(AdsMogoLayout layout, WebView page) {
		shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
		assertEquals(page, waitForShown(layout, WebView.class));
		waitForShows(1);
	}

	/**
	 * A layout whose config names only one network: a ration with an unknown key, tried first, and
	 * one with a known key, weighted 0 so it comes only after the other failed.
	 */
	private AdsMogoLayout banner(int type, String unknownKey, String knownKey) {
		return banner("apiA-" + type, config(30, "1", ration(type, "known", knownKey, 0),
				ration(type, "unknown", unknownKey, 1)));
	}

	private void waitForRequest(String prefix, String text) {
		waitFor(prefix + " " + text, () -> StubServer.requests(prefix).stream()
				.anyMatch(r -> (r.uri + r.body).contains(text)));
	}

	@Test
	public void weiQianMovesOnFromUnknownKeyToTextAdAndPressOpensLink() {
		AdsMogoLayout layout = banner(62, "{\"AppID\":\"unknown-wq\",\"PublisherID\":\"s\"}",
				"{\"AppID\":\"wq-key\",\"PublisherID\":\"space-7\"}");
		WebView page = adPage();
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("WeiQian ad for wq-key") && html.contains("ad space space-7"));
		assertEquals(2, StubServer.requests("/wqs2s/getad").size());
		loadAndShow(layout, page);
		waitForRequest("/wqs2s/beacon", "type=view");

		// Robolectric lays out no WebView, so the press reaches the page apart from the layout.
		MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		layout.dispatchTouchEvent(press);
		page.dispatchTouchEvent(press);
		assertEquals("http://s2s.adwaken.cn:8090/wqs2s/land?as=space-7",
				shadowOf(activity).getNextStartedActivity().getDataString());
		waitForRequest("/wqs2s/beacon", "type=click");
		waitForRequest("/click", "type=62&nid=known");
	}

	@Test
	public void suizongMovesOnFromUnknownKeyToPageAndLinkCountsClick() {
		AdsMogoLayout layout = banner(51, "unknown-sz", "sz-key");
		WebView page = adPage();
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Suizong ad for sz-key"));
		assertEquals(2, StubServer.requests("/mobile/ADServerGetAPI").size());
		waitForRequest("/mobile/ADServerShowAPI", "imps");
		loadAndShow(layout, page);

		String link = "http://api.suizong.com/mobile/land?adid=sz-key";
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
		waitForRequest("/mobile/ADServerShowAPI", "click");
		waitForRequest("/click", "type=51&nid=known");
	}

	@Test
	public void sanKaiMovesOnFromUnknownKeyToTextAd() {
		AdsMogoLayout layout = banner(58, "{\"AppID\":\"unknown-sk\",\"AppKEY\":\"k\"}",
				"{\"AppID\":\"sk-app\",\"AppKEY\":\"sk-secret\"}");
		LinearLayout ad = waitForShown(layout, LinearLayout.class);
		assertEquals("SanKai ad for sk-app", ((TextView) ad.getChildAt(0)).getText().toString());
		assertTrue(waitForShows(1).get(0).uri.contains("type=58&nid=known"));
		assertEquals(2, StubServer.requests("/c/0/rd").size());
	}
}
