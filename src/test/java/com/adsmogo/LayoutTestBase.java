package com.adsmogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.stubserver.StubServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Shared setup: the stand-in server, a host activity, configs written per test, and a wait that
 * runs the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LayoutTestBase.LastWebView.class)
public abstract class LayoutTestBase {

	/** Keeps the WebView that got a client last: the adapters hold theirs in private fields. */
	@Implements(WebView.class)
	public static class LastWebView extends ShadowWebView {
		public static volatile WebView last;
		@RealObject
		WebView real;

		@Implementation
		@Override
		protected void setWebViewClient(WebViewClient client) {
			super.setWebViewClient(client);
			// Recorded after the client is set, so a test that sees the page can always get its
			// client.
			last = real;
		}
	}

	protected Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUpHost() {
		// The config cache and the server state are static. Without clearing, a test would see the
		// configs and requests of the test before it.
		AdsMogoConfigCenter.ramConfig.clear();
		StubServer.configs.clear();
		StubServer.clearRequests();
		LastWebView.last = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A config with the given cycle time and timestamp, and the rations given as JSON objects. */
	protected static String config(int cycleTime, String timestamp, String... rations) {
		// These are the colours the house-ad tests expect: background 20,40,60 and text
		// 250,240,230.
		return "{\"extra\":{\"timestamp\":\"" + timestamp + "\",\"cycleTime\":" + cycleTime
				+ ",\"bgRed\":20,\"bgGreen\":40,\"bgBlue\":60,\"fgRed\":250,\"fgGreen\":240,\"fgBlue\":230},"
				+ "\"rations\":[" + String.join(",", rations) + "]}";
	}

	/** A ration; a key that is JSON is passed as it stands, quoted. */
	protected static String ration(int type, String nid, String key, double weight) {
		// Quoting keeps a JSON key a string: {"a":1} is sent as "{\"a\":1}".
		return "{\"type\":" + type + ",\"nid\":\"" + nid + "\",\"weight\":" + weight + ",\"key\":"
				+ org.json.JSONObject.quote(key) + "}";
	}

	/** A banner layout for the app id, serving the given config, set as the activity's content. */
	protected AdsMogoLayout banner(String appid, String config) {
		StubServer.configs.put(appid, config);
		AdsMogoLayout layout = new AdsMogoLayout(activity, appid);
		activity.setContentView(layout);
		return layout;
	}

	protected static void waitFor(String what, BooleanSupplier condition) {
		// Each wait gives up after 20 seconds of wall time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			// Running queued main-looper work and then sleeping lets both posted work and
			// background threads move on.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for a WebView with a client, stands in for its page load, and returns it. */
	protected static WebView finishPage() {
		waitFor("a page", () -> LastWebView.last != null);
		WebView page = LastWebView.last;
		// Cleared so the next call waits for a new page, not this one.
		LastWebView.last = null;
		// Robolectric loads no page, so the finished callback is called by hand.
		shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
		return page;
	}

	/** Waits until the layout shows a view of the class, and returns it. */
	protected static <T extends View> T waitForShown(AdsMogoLayout layout, Class<T> type) {
		waitFor(type.getSimpleName() + " shown", () -> layout.getChildCount() == 1
				&& type.isInstance(layout.getChildAt(0)));
		return type.cast(layout.getChildAt(0));
	}

	/**
	 * A layout whose config has two rations of one network: the unusable key (weight 1) is picked
	 * first and fails, then the usable one (weight 0) is shown and counted. Returns the shown view
	 * of the class (or the shown container's first child).
	 */
	protected <T extends View> T failsThenShows(int type, String emptyKey, String key, Class<T> view) {
		AdsMogoLayout layout = banner("two-" + type, config(30, "1",
				ration(type, "empty", emptyKey, 1), ration(type, "good", key, 0)));
		StubServer.Request show = waitForShows(1).get(0);
		// Expects the show counted for the weight-0 ration, with the banner's ad type 2.
		assertEquals(type + " good 2", show.param("type") + " " + show.param("nid") + " " + show.param("adtype"));
		assertEquals(1, layout.getChildCount());
		View shown = layout.getChildAt(0);
		if (!view.isInstance(shown))
			shown = ((android.view.ViewGroup) shown).getChildAt(0);
		return view.cast(shown);
	}

	/** Waits until the server has counted n shows, and returns them. */
	protected static List<StubServer.Request> waitForShows(int n) {
		waitFor(n + " shows counted", () -> StubServer.requests("/show").size() >= n);
		return StubServer.requests("/show");
	}
}
