/*
 * Drives house ads through a layout and the StubServer, with one small config per case in which
 * the nid chooses which ad is served. The shown helper builds the layout and waits for its view,
 * finishing the page first for html and gif ads. press hands the layout a down event, and next and
 * find read what followed. The tests check what each ad shows, what a press opens by link type,
 * the share screen, the info and confirm dialogs, and the count service, judging counts by the
 * show, click and count requests the server recorded.
 */
package com.adsmogo.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.adsmogo.LayoutTestBase;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.adview.ShowInfoDialog;
import com.adsmogo.controller.service.CountService;
import com.adsmogo.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PublicCustomTest extends LayoutTestBase {

	/** A layout of one ration, once its ad is shown; html and gif shown only when their page ends. */
	private AdsMogoLayout shown(String appid, int type, String nid) {
		// Each case uses one ration of weight 1 with an empty key, so the nid alone chooses which
		// ad is served.
		AdsMogoLayout layout = banner(appid, config(600, "1", ration(type, nid, "", 1)));
		// Html and gif ads are WebViews that are added only once their page ends, so the layout
		// must still be empty until finishPage fires that load.
		if (nid.equals("cb_html") || nid.equals("cb_gif")) {
			waitFor("page", () -> LastWebView.last != null);
			assertEquals(0, layout.getChildCount());
			finishPage();
		}
		waitFor(nid + " shown", () -> layout.getChildCount() == 1);
		return layout;
	}

	/**
	 * Presses at 0,0 by giving the layout a down event through onInterceptTouchEvent, not through
	 * any child view.
	 */
	private static void press(AdsMogoLayout layout) {
		layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Takes the next activity start the host recorded, or null when none is left, so each call
	 * consumes one start.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Searches depth first with each parent before its children, so index 0 is the outermost
	 * match. The given list is filled and returned.
	 */
	private static <T extends View> List<T> find(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			find(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	/**
	 * Joins each TextView's text followed by '|', in find's order: a title and a body give "Star
	 * Game|A puzzle game of stars.|".
	 */
	private static String texts(View root) {
		StringBuilder s = new StringBuilder();
		for (TextView t : find(root, TextView.class, new ArrayList<>()))
			s.append(t.getText()).append('|');
		return s.toString();
	}

	@Test
	public void showsEachTypeButNotAnInstalledApp() {
		ViewGroup banner = shown("pc1", 9, "cb_banner");
		assertNotNull(((ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getDrawable());
		ViewGroup icon = (ViewGroup) shown("pc2", 27, "cb_icon").getChildAt(0);
		// 20, 40, 60 and 250, 240, 230 are the bg and fg colours that config writes into every
		// test config.
		assertEquals(Color.rgb(20, 40, 60), ((ColorDrawable) icon.getBackground()).getColor());
		TextView text = (TextView) icon.getChildAt(2);
		assertEquals("Notes: free today", text.getText().toString());
		assertEquals(Color.rgb(250, 240, 230), text.getCurrentTextColor());
		// 32 characters is the length of a hex MD5 digest, the form that convertToHex returns.
		assertEquals(32, StubServer.requests("/mogo").get(0).header("c").length());
		assertTrue(shown("pc3", 48, "cb_html").getChildAt(0) instanceof WebView);
		assertTrue(shown("pc4", 54, "cb_gif").getChildAt(0) instanceof WebView);
		assertEquals(4, waitForShows(4).size());

		// With the game's package installed, the cb_game ad must not be shown, even though its
		// weight of 1000 against 0.001 makes it the first pick.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		shadowOf(activity.getPackageManager()).installPackage(game);
		AdsMogoLayout layout = banner("pc5", config(600, "1", ration(27, "cb_game", "", 1000),
				ration(9, "cb_banner", "", 0.001)));
		// The game is passed over, so the fifth show counted must be the type 9 banner ration.
		waitFor("banner instead", () -> StubServer.requests("/custom?appid=pc5").size() == 1);
		assertEquals(1, StubServer.requests("/mogo?appid=pc5").size());
		assertEquals("9", waitForShows(5).get(4).param("type"));
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void aPageThatDoesNotFinishInTimeFails() {
		AdsMogoLayout layout = banner("pc6", config(600, "1", ration(9, "cb_html", "", 1),
				ration(9, "cb_banner", "", 0)));
		// finishPage is never called, so the html ration can end only by its own time-out. waitFor
		// fails if the banner takes more than 20 seconds.
		waitFor("page", () -> LastWebView.last != null);
		waitFor("the banner after the time-out", () -> layout.getChildCount() == 1);
		assertEquals("cb_banner", waitForShows(1).get(0).param("nid"));
	}

	@Test
	public void pressOpensByLinkType() {
		// All five rations here are type 9, so the nid alone decides what a press opens: a link
		// screen, a video intent or a plain view intent.
		press(shown("pc10", 9, "cb_banner"));
		Intent web = next();
		assertEquals(AdsMogoWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/spring-sale", web.getStringExtra("link"));
		press(shown("pc11", 9, "cb_html"));
		assertEquals("video/*", next().getType());
		press(shown("pc12", 9, "cb_gif"));
		Intent plain = next();
		assertEquals("http://www.example.com/news", plain.getDataString());
		assertNull(plain.getType());
		waitFor("3 clicks", () -> StubServer.requests("/click").size() == 3);

		// These two presses open a dialog first, and the click count stays at the three from the
		// presses above.
		press(shown("pc13", 9, "cb_icon"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		press(shown("pc14", 9, "cb_game"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowInfoDialog);
		assertEquals(3, StubServer.requests("/click").size());
	}

	@Test
	public void webViewScreenSharesTheLink() {
		// Registers one text/plain ACTION_SEND target, so row 0 of the share list is this Chat
		// entry.
		ResolveInfo chat = new ResolveInfo();
		chat.activityInfo = new ActivityInfo();
		chat.activityInfo.packageName = "com.example.chat";
		chat.activityInfo.name = "com.example.chat.Share";
		chat.activityInfo.applicationInfo = new ApplicationInfo();
		chat.nonLocalizedLabel = "Chat";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
		press(shown("pc20", 9, "cb_banner"));
		// Robolectric records the start but launches nothing, so the screen is built here from the
		// recorded intent.
		AdsMogoWebView screen = Robolectric.buildActivity(AdsMogoWebView.class, next()).setup().get();
		View root = screen.getWindow().getDecorView();
		WebView page = find(root, WebView.class, new ArrayList<>()).get(0);
		assertEquals("http://www.example.com/spring-sale", shadowOf(page).getLastLoadedUrl());

		ListView list = find(root, ListView.class, new ArrayList<>()).get(0);
		// The share list stays hidden until the screen's first button is pressed.
		assertEquals(View.GONE, list.getVisibility());
		find(root, Button.class, new ArrayList<>()).get(0).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("Chat"));
		// Picking the row sends the page's link as EXTRA_TEXT straight to that target's activity.
		row.performClick();
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.example.chat.Share", share.getComponent().getClassName());
		assertEquals("http://www.example.com/spring-sale", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void infoDialogDownloadsAndCloses() {
		press(shown("pc30", 27, "cb_game"));
		ShowInfoDialog dialog = (ShowInfoDialog) ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		// startsWith leaves room for later TextViews, buttons among them, since Button is a
		// TextView.
		assertTrue(texts(root).startsWith("Star Game|A puzzle game of stars.|"));
		List<ImageView> images = find(root, ImageView.class, new ArrayList<>());
		// images is gathered only once, so all three ImageViews must already exist; the wait
		// covers only the two screenshots' drawables.
		waitFor("icon and 2 screenshots", () -> images.size() == 3 && images.get(1).getDrawable() != null
				&& images.get(2).getDrawable() != null);
		HorizontalScrollView shots = find(root, HorizontalScrollView.class, new ArrayList<>()).get(0);
		// In portrait, the screenshot strip sits in a vertical LinearLayout.
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) shots.getParent()).getOrientation());

		find(root, Button.class, new ArrayList<>()).get(0).performClick();
		assertEquals("http://www.example.com/game.apk", next().getDataString());
		// download_packages is RepeatCheck's preference file, so the download button has recorded
		// the package as downloaded from an ad.
		assertTrue(activity.getSharedPreferences("download_packages", Context.MODE_PRIVATE)
				.contains("com.example.game"));
		waitFor("click", () -> StubServer.requests("/click").size() == 1);
		assertTrue(StubServer.requests("/click").get(0).uri.endsWith("&download=1"));
		assertFalse(dialog.isShowing());

		// Turns on the landscape qualifier, after which the next dialog lays out its screenshots
		// in a horizontal LinearLayout.
		RuntimeEnvironment.setQualifiers("+land");
		press(shown("pc31", 27, "cb_game"));
		dialog = (ShowInfoDialog) ShadowDialog.getLatestDialog();
		root = dialog.getWindow().getDecorView();
		shots = find(root, HorizontalScrollView.class, new ArrayList<>()).get(0);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) shots.getParent()).getOrientation());
		// The second button only closes the dialog, with no download and no new click.
		find(root, Button.class, new ArrayList<>()).get(1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, StubServer.requests("/click").size());

		// A house ad that another layout fails to get leaves no current ad: the download still opens.
		press(shown("pc32", 27, "cb_game"));
		dialog = (ShowInfoDialog) ShadowDialog.getLatestDialog();
		banner("pc33", config(600, "1", ration(9, "no_such_ad", "", 1)));
		// pc33's one ration names an ad the server lacks. Its failure clears the static
		// publicCustom while pc32's dialog is still open.
		waitFor("no current ad", () -> PublicCustomAdapter.publicCustom == null);
		find(dialog.getWindow().getDecorView(), Button.class, new ArrayList<>()).get(0).performClick();
		assertEquals("http://www.example.com/game.apk", next().getDataString());
	}

	@Test
	public void downloadConfirmInEnglishOrChinese() {
		press(shown("pc40", 27, "cb_icon"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to download?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// AlertDialog buttons deliver their listener as a message on the main looper, so the
		// looper is idled before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.example.com/notes.apk", next().getDataString());
		waitFor("click", () -> StubServer.requests("/click").size() == 1);
		// Confirming also starts a service, besides the download and the click.
		assertNotNull(shadowOf(activity).getNextStartedService());

		// The dialog's texts follow the default locale at the time it is built, so the next one
		// shows its message and cancel label in Chinese.
		Locale.setDefault(Locale.CHINA);
		press(shown("pc41", 27, "cb_icon"));
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要下载吗?", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancelling starts nothing and counts no click.
		assertNull(next());
		assertEquals(1, StubServer.requests("/click").size());
	}

	@Test
	public void countServiceReportsAndStops() {
		press(shown("pc50", 27, "cb_game"));
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(CountService.class.getName(), intent.getComponent().getClassName());
		// The second argument to startCommand is start id 7, which the service hands to stopSelf,
		// as the last wait checks.
		CountService service = Robolectric.buildService(CountService.class, intent).create().startCommand(0, 7).get();
		waitFor("count", () -> StubServer.requests("/countservice").size() == 1);
		StubServer.Request count = StubServer.requests("/countservice").get(0);
		// cid is checked against the ration's nid, type against its ration type, and pn against
		// the game ad's package.
		assertEquals("com.example.game|pc50|cb_game|27|3", count.param("pn") + "|" + count.param("appid")
				+ "|" + count.param("cid") + "|" + count.param("type") + "|" + count.param("actype"));
		waitFor("stopped", () -> shadowOf(service).getStopSelfId() == 7);

		// Neither the game ad under type 9 nor cb_quiet under type 27 starts the count service,
		// though the second still opens an info dialog.
		press(shown("pc51", 9, "cb_game"));
		press(shown("pc52", 27, "cb_quiet"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowInfoDialog);
		assertNull(shadowOf(activity).getNextStartedService());
	}
}
