/*
 * Runs the app end to end: the launcher shows the splash ad from the AdServer data, the close
 * button is clicked, and the game activity is built from the Intent the launcher started.
 */
package com.talveren.bfherorJJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.dorbelia.entry.DorbeLia;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

import java.io.File;

/** The app starts at its launcher, shows the splash ad and goes on to the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsTheSplashAdThenTheGame() throws Exception {
		AdServer server = new AdServer(new File("stubs/adserver/data"));
		server.useAsProxy();
		// Clearing the singleton makes the launcher load the ad again instead of reusing state
		// from an earlier test.
		DorbeLia.instance = null;
		try {
			LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
			final ViewGroup splash = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
			// The ad loads in the background; two children means the image and its close button
			// are both in place.
			TestSupport.waitUntil(() -> splash.getChildCount() == 2);
			splash.getChildAt(1).performClick(); // the close button

			Intent game = shadowOf(launcher).getNextStartedActivity();
			assertEquals(UnityPlayerNativeActivity.class.getName(), game.getComponent().getClassName());
			assertTrue(launcher.isFinishing());
			// Building from the started Intent runs the game activity just as the launcher asked.
			UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class, game).setup().get();
			assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
			System.out.println("Started " + launcher.getClass().getSimpleName() + ", splash ad shown, closed, game activity running");
		} finally {
			// The server is stopped even when an assertion fails, so it does not keep running into
			// later tests.
			server.stop();
		}
	}
}
