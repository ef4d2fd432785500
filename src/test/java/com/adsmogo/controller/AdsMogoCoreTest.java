/*
 * Drives layouts through Robolectric's main looper and StubServer to check rotation, failover,
 * click and show counting, and targeting. passCycle moves the looper's fake clock so that
 * scheduled rotations run without waiting real time, while waitFor polls for work that finishes on
 * its own. The requests the server logged under /show, /click, /custom and /config are then read
 * back to see what the core reported.
 */
package com.adsmogo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.adsmogo.LayoutTestBase;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.stubserver.StubServer;
import com.adsmogo.util.AdsMogoTargeting;

import java.time.Duration;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The core's rotation, failover, counting and targeting, run through layouts as a host app makes
 * them.
 */
public class AdsMogoCoreTest extends LayoutTestBase {

	private static void passCycle(int seconds) {
		// idleFor runs every task posted to the main looper that falls due within the given
		// seconds; for example, 19 and then 1 reach a 20-second cycle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void bannerRotatesAfterTheCycleAndFinishesTheOldAdapter() {
		AdsMogoLayout layout = banner("rotate", config(20, "1", ration(1, "admob", "unit", 1)));
		com.google.ads.AdView first = waitForShown(layout, com.google.ads.AdView.class);
		waitForShows(1);
		// One second short of the 20-second cycle, the first view must still be shown.
		passCycle(19);
		assertEquals(first, layout.getChildAt(0));
		passCycle(1);
		waitFor("the next ad", () -> layout.getChildAt(0) != first);
		assertEquals(1, layout.getChildCount());
		// The replaced AdMob view must have been destroyed, not just removed.
		assertTrue(first.destroyed);
		assertEquals(2, waitForShows(2).size());
	}

	@Test
	public void failedAndBrokenRationsAreSkippedAtOnce() {
		// Youmi's constructor throws on a key that is no JSON; Domob fails on an empty key.
		AdsMogoLayout layout = banner("failover", config(30, "1", ration(24, "youmi", "no json", 2),
				ration(29, "domob", "", 1), ration(30, "vpon", "license", 0)));
		// Weights 2, 1 and 0 set the order Youmi, Domob, Vpon; only Vpon can show, and only its
		// show may be counted.
		waitForShown(layout, com.vpon.adon.android.AdView.class);
		StubServer.Request show = waitForShows(1).get(0);
		assertEquals("30 vpon", show.param("type") + " " + show.param("nid"));
	}

	@Test
	public void whenAllRationsFailTheLayoutTriesAgainACycleLater() {
		AdsMogoLayout layout = banner("allfail", config(40, "1", ration(29, "domob", "", 1),
				ration(9, "no_such_ad", "", 1)));
		// Domob fails on its empty key, and the type 9 ration asks /custom, which yields no ad for
		// this nid.
		waitFor("the house ad asked", () -> StubServer.requests("/custom").size() == 1);
		// Half a second of real time lets the /custom answer be handled before the fake clock
		// moves.
		long answered = System.currentTimeMillis() + 500;
		waitFor("its answer handled", () -> System.currentTimeMillis() > answered);
		// One second short of the 40-second cycle, there must be no second /custom request yet.
		passCycle(39);
		assertEquals(1, StubServer.requests("/custom").size());
		passCycle(1);
		waitFor("the house ad asked again", () -> StubServer.requests("/custom").size() == 2);
		assertEquals(0, layout.getChildCount());
		assertTrue(StubServer.requests("/show").isEmpty());
	}

	@Test
	public void aPressOnTheShownAdCountsItsRation() {
		AdsMogoLayout layout = banner("click", config(30, "1", ration(1, "admob-nid", "unit", 1)));
		waitForShown(layout, com.google.ads.AdView.class);
		// An ACTION_DOWN at (5, 5) lands on the shown ad and must send one /click request.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		waitFor("the click counted", () -> StubServer.requests("/click").size() == 1);
		StubServer.Request click = StubServer.requests("/click").get(0);
		// The adtype is 2 for a layout built by banner(), so the params read "click 1 admob-nid
		// 2".
		assertEquals("click 1 admob-nid 2", click.param("appid") + " " + click.param("type") + " "
				+ click.param("nid") + " " + click.param("adtype"));
	}

	@Test
	public void aShowIsCountedWithTheNidThatTheAdapterLeft() {
		// The house ad has no cid: the adapter leaves an empty nid, where the ration has its own.
		banner("shownid", config(30, "1", ration(9, "cb_nocid", "", 1)));
		StubServer.Request show = waitForShows(1).get(0);
		// The expected text ends with a space because the nid param is empty.
		assertEquals("9 ", show.param("type") + " " + show.param("nid"));
	}

	@Test
	public void fullScreenIsSkippedByNetworksWithoutIt() {
		// AppMedia, AirAd and Wooboo create no view for ad type 128.
		for (int type : new int[] { 36, 32, 23 }) {
			StubServer.configs.put("full" + type, config(30, "1", ration(type, "n", "key", 1)));
			AdsMogoLayout layout = new AdsMogoLayout(activity, "full" + type, 128, false);
			// Wait until the core has picked a ration, then run one more second of posted work
			// before checking that no view was added.
			waitFor("ration " + type + " handled",
					() -> layout.configCenter.adsMogoConfigDataList.getCurConfigData() != null);
			passCycle(1);
			assertEquals(0, layout.getChildCount());
		}
		assertTrue(StubServer.requests("/show").isEmpty());
	}

	@Test
	public void targetingReachesTheNetworksThatReadIt() {
		AdsMogoTargeting.setGender(AdsMogoTargeting.Gender.FEMALE);
		// GregorianCalendar months start at 0, so 4 is May: Domob gets "1990-05-17" and AdChina
		// gets "19900517".
		AdsMogoTargeting.setBirthDate(new GregorianCalendar(1990, 4, 17));
		AdsMogoTargeting.setPostalCode("100080");
		AdsMogoTargeting.setKeywords("games puzzles");
		AdsMogoTargeting.setAppName("Stars");
		try {
			com.google.ads.AdView admob = waitForShown(banner("t-admob",
					config(30, "1", ration(1, "n", "unit", 1))), com.google.ads.AdView.class);
			assertEquals(com.google.ads.AdRequest.Gender.FEMALE, admob.request.gender);
			// The keyword string "games puzzles" reaches AdMob as two keywords.
			assertEquals(2, admob.request.keywords.size());

			cn.domob.android.ads.DomobAdView domob = waitForShown(banner("t-domob",
					config(30, "1", ration(29, "n", "pub", 1))), cn.domob.android.ads.DomobAdView.class);
			assertEquals("female 100080", domob.userGender + " " + domob.userPostcode);
			assertEquals("1990-05-17", domob.userBirthday);

			waitForShown(banner("t-smartmad", config(30, "1", ration(26, "n",
					"{\"AppID\":\"id\",\"AdSpaceID\":\"sp\"}", 1))), com.madhouse.android.ads.AdView.class);
			assertEquals("FEMALE", com.madhouse.android.ads.AdManager.userGender);
			// The age depends on today's date, so it is compared with getAge() rather than a fixed
			// number.
			assertEquals(String.valueOf(AdsMogoTargeting.getAge()), com.madhouse.android.ads.AdManager.userAge);

			waitForShown(banner("t-adchina", config(30, "1", ration(21, "n", "space", 1))),
					com.adchina.android.ads.views.AdView.class);
			assertEquals("Stars|games puzzles|19900517|100080", com.adchina.android.ads.AdManager.appName + "|"
					+ com.adchina.android.ads.AdManager.contentTargeting + "|"
					+ com.adchina.android.ads.AdManager.birthday + "|" + com.adchina.android.ads.AdManager.postalCode);
		} finally {
			// Targeting is static, so it is reset here to keep it from reaching later tests in the
			// same process.
			AdsMogoTargeting.setGender(null);
			AdsMogoTargeting.setBirthDate(null);
			AdsMogoTargeting.setPostalCode(null);
			AdsMogoTargeting.setKeywords(null);
			AdsMogoTargeting.setAppName(null);
		}
	}
}
