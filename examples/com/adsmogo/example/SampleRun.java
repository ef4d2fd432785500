/*
 * Drives SampleActivity's banner under Robolectric. Each of four rotations waits until the server
 * has logged that many show requests, then prints the layout's first child. At the end it prints
 * every show and click uri the server logged.
 */
package com.adsmogo.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.stubsdk.StubAdView;
import com.adsmogo.stubserver.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs SampleActivity against the stand-in server for a few rotations and prints what its layout
 * shows and what the count service received. An example, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleRun {

	@Test
	public void run() throws Exception {
		StubServer.start();
		// setup() takes the activity through create, start and resume, so the content frame
		// already holds the layout from setContentView.
		ViewGroup content = Robolectric.buildActivity(SampleActivity.class).setup().get()
				.findViewById(android.R.id.content);
		AdsMogoLayout layout = (AdsMogoLayout) content.getChildAt(0);
		for (int rotation = 1; rotation <= 4; rotation++) {
			long end = System.currentTimeMillis() + 20000;
			// Show counts add up over the run: rotation 3 waits for the third /show request. The
			// 20-second wall-clock cap still lets a rotation with no show print and go on.
			while (StubServer.requests("/show").size() < rotation && System.currentTimeMillis() < end) {
				// Running queued main-looper work lets main-thread posts happen. The sleep gives
				// the scheduler threads time for their requests.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			View shown = layout.getChildAt(0);
			System.out.println("rotation " + rotation + ": the layout shows "
					+ (shown instanceof StubAdView ? ((StubAdView) shown).network + " ad"
							: String.valueOf(shown)));
			// Advances the paused main looper by 30 seconds, so tasks posted with delays up to
			// that long run. This is skipped after the last rotation.
			if (rotation < 4)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		}
		System.out.println("the count service received:");
		for (StubServer.Request request : StubServer.requests("/"))
			if (request.uri.startsWith("/show") || request.uri.startsWith("/click"))
				System.out.println("  " + request.uri);
	}
}
