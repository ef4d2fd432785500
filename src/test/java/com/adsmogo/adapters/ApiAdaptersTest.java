package com.adsmogo.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.LayoutTestBase;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * WeiQianAPI, SanKai, Suizong, Fractal, Casee and Smaato through a layout and the stand-in server.
 * Each config names only the network: the ration with an unknown key (weight 1) is picked first and
 * gets no ad, then the layout moves on to the known key (weight 0), whose ad is shown and counted.
 */
public class ApiAdaptersTest extends LayoutTestBase {

	/** The ad page that the adapter built, once it has one. */
	private static WebView adPage() {
		waitFor("ad page", () -> LastWebView.last != null);
		// Unlike finishPage, this leaves LastWebView.last set.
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
		return banner("api-" + type, config(30, "1", ration(type, "known", knownKey, 0),
				ration(type, "unknown", unknownKey, 1)));
	}

	private void waitForRequest(String prefix, String text) {
		// Both uri and body are searched, since a key or beacon type may travel in either.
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
		// Two ad requests: one for the unknown key, which got nothing, and one for the known key.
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
		// The click is counted for the known ration only.
		waitForRequest("/click", "type=62&nid=known");
	}

	@Test
	public void suizongMovesOnFromUnknownKeyToPageAndLinkCountsClick() {
		AdsMogoLayout layout = banner(51, "unknown-sz", "sz-key");
		WebView page = adPage();
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Suizong ad for sz-key"));
		// As with WeiQian, the unknown key costs one request before the known one.
		assertEquals(2, StubServer.requests("/mobile/ADServerGetAPI").size());
		// The impression is reported before the page has loaded.
		waitForRequest("/mobile/ADServerShowAPI", "imps");
		loadAndShow(layout, page);

		String link = "http://api.suizong.com/mobile/land?adid=sz-key";
		// True: the adapter takes over the link and opens it itself rather than in the page.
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

	private AdsMogoLayout failsThenRuns(int type, String key) {
		// Here the unknown ration comes first in the list as well as by weight.
		return banner("api" + type, config(30, "1", ration(type, "unknown", "unknown-" + key, 1),
				ration(type, "known", key, 0)));
	}

	/** Waits for a WebView loaded with HTML containing the text, and stands in for its page load. */
	private static WebView loaded(String text) {
		// Matching the text passes over any page with other HTML, such as one built for another
		// ration.
		waitFor("page with " + text, () -> LastWebView.last != null && html(LastWebView.last).contains(text));
		return finishPage();
	}

	private static String html(WebView view) {
		ShadowWebView shadow = shadowOf(view);
		// Adapters load HTML either with or without a base URL, so both are checked.
		return shadow.getLastLoadData() != null ? shadow.getLastLoadData().data
				: shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data : "";
	}

	/** The unknown key reached the network's server first, and only the known one was shown. */
	private static void assertKnownShown(String adPath) {
		StubServer.Request first = StubServer.requests(adPath).get(0);
		// The first request must have carried the unknown key, or moving on was never exercised.
		assertTrue((first.uri + first.body).contains("unknown-"));
		assertEquals("known", waitForShows(1).get(0).param("nid"));
	}

	@Test
	public void fractalShowsTitleSendsBeaconAndCountsClick() {
		AdsMogoLayout layout = failsThenRuns(50, "fr-pid");
		WebView view = loaded("Fractal ad for fr-pid");
		assertSame(view, waitForShown(layout, WebView.class));
		assertKnownShown("/ftad/apiadreq");
		assertEquals("fr-pid", StubServer.requests("/ftad/beacon").get(0).param("pid"));
		// Whatever url the page follows, the ad's landing link is opened instead.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "www.baidu.com"));
		assertEquals("http://www.admarket.mobi/ftad/land?pid=fr-pid",
				shadowOf(activity).getNextStartedActivity().getDataString());
		waitFor("click counted", () -> StubServer.requests("/click").size() == 1);
	}

	@Test
	public void fractalWithNoAdContentMovesOn() {
		banner("api50empty", config(30, "1", ration(50, "empty", "empty-fr", 1),
				ration(50, "known", "fr-pid", 0)));
		loaded("Fractal ad for fr-pid");
		assertEquals("known", waitForShows(1).get(0).param("nid"));
	}

	@Test
	public void fractalFullScreenShowsPictureInDialog() {
		StubServer.configs.put("apifull", config(30, "1", ration(50, "full", "fr-full", 1)));
		// Ad type 128 gives a full-screen ad, shown in a dialog rather than added to a layout.
		new AdsMogoLayout(activity, "apifull", 128, false);
		loaded("ftad/img?pid=fr-full");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("128", waitForShows(1).get(0).param("adtype"));
	}

	@Test
	public void caseeShowsLogoAndClickOpensLinkInWebView() {
		AdsMogoLayout layout = failsThenRuns(61, "cs-app");
		RelativeLayout ad = waitForShown(layout, RelativeLayout.class);
		assertNotNull(((ImageView) ad.getChildAt(0)).getDrawable());
		assertEquals("cs-app", StubServer.requests("/mo/logo").get(0).param("appid"));
		assertKnownShown("/mo/Mogo.ad");
		// Presses reach the ad through the layout's intercept, not through the view's own touch
		// handling.
		layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The link opens in the SDK's own web screen, passed as the "link" extra.
		assertEquals(AdsMogoWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://wap.casee.cn/mo/land?appid=cs-app", intent.getStringExtra("link"));
		waitFor("click counted", () -> StubServer.requests("/click").size() == 1);
	}

	@Test
	public void smaatoShowsHtmlForPublisherAndAdspace() {
		// The key separates publisher and adspace with '|', as the expected text shows.
		AdsMogoLayout layout = failsThenRuns(35, "sm-pub|sm-space");
		WebView view = loaded("Smaato ad for sm-pub in sm-space");
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("color:#336699;width:100%"));
		assertSame(view, waitForShown(layout, WebView.class));
		assertKnownShown("/oapi/reqAd.jsp");
	}
}
