/*
 * Runs the game activities under Robolectric. It checks what UnityPlayerNativeActivity passes to
 * the Unity player, read back through TestSupport.unityLog, and what Umeng logs in debug mode. It
 * also checks how mofang stacks AdView banner streams on UnityPlayerActivity.
 */
package com.talveren.bfherorJJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.kyview.AdViewStream;
import com.talveren.bfherorJJbase.AVUnityActivity;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game activity around the Unity player, and the AdView ads that Unity asks for. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** What Umeng logged in debug mode. */
	private static List<String> umengLog() {
		// ShadowLog keeps every log call, so lines under the MobclickAgent tag are what Umeng
		// wrote.
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			lines.add(item.msg);
		return lines;
	}

	@Test
	public void gameActivityForwardsToUnityAndUmengAndShowsTheLaunchInterstitial() throws Exception {
		// Debug mode must be set before the activity starts, or Umeng logs nothing to check.
		MobclickAgent.setDebugMode(true);
		ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		UnityPlayerNativeActivity activity = controller.get();
		assertSame(activity, AVUnityActivity.CurrentInstance);
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		// The first line under the Ads tag shows the launch interstitial being shown during
		// startup.
		assertEquals("interstitial ca-app-pub-0000000000000000/0000000000 shown", ShadowLog.getLogsForTag("Ads").get(0).msg);
		TestSupport.waitUntil(() -> umengLog().toString().contains("session"));

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(landscape);
		activity.onWindowFocusChanged(false);
		// ACTION_MULTIPLE with repeat 3 reaches Unity as "onKeyMultiple 29 x3"; 29 is KEYCODE_A.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
		controller.pause();
		// seen marks how far the Umeng log had got, so the checks below look only at lines written
		// after the pause.
		final int seen = umengLog().size();
		controller.resume(); // Umeng warns of a resume that no pause came before
		TestSupport.waitUntil(() -> umengLog().subList(seen, umengLog().size()).toString().contains("Extend current session"));
		assertFalse(umengLog().subList(seen, umengLog().size()).toString().contains("onResume called before onPause"));
		controller.pause().stop().destroy();

		// The full list fixes the order of every lifecycle and input call passed to Unity, ending
		// with "quit" on destroy.
		assertEquals(Arrays.asList("init gles_mode=1", "resume", "configurationChanged orientation=2", "windowFocusChanged false",
				"onKeyMultiple 29 x3", "pause", "resume", "pause", "quit"), TestSupport.unityLog());
	}

	@Test
	public void mofangShowsTheBannerStreamAndClosesIt() {
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first mofang call adds a banner stream as child 1 of the content view, centred at
		// the bottom.
		activity.mofang();
		AdViewStream first = (AdViewStream) content.getChildAt(1);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) first.getLayoutParams()).gravity);
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size()); // the interstitial

		// A second call hides the earlier stream and adds a new visible one as child 2.
		activity.mofang();
		AdViewStream second = (AdViewStream) content.getChildAt(2);
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());

		// The close button is the stream's second child; clicking it hides the stream.
		Button close = (Button) second.getChildAt(1);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertEquals(View.GONE, second.getVisibility());
	}
}
