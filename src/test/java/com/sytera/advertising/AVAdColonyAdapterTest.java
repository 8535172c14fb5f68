/*
 * Runs the AdColony adapter while the game activity is up and checks the messages it sends to the
 * AVAdvertisingManager object, read back through TestSupport.unityLog. The adapter also runs a
 * polling thread, which each test stops in the @After method.
 */
package com.sytera.advertising;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.talveren.bfherorJJ.TestSupport;
import com.talveren.bfherorJJ.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Unity's AdColony video ads through the adapter, while the game activity runs. */
@RunWith(RobolectricTestRunner.class)
public class AVAdColonyAdapterTest {
	private static final String TO_UNITY = "UnitySendMessage AVAdvertisingManager.";
	/**
	 * Each test method gets a new test instance, and so a new adapter.
	 */
	private final AVAdColonyAdapter adapter = new AVAdColonyAdapter();

	@Before
	public void startGame() {
		// A running game activity sets AVUnityActivity.CurrentInstance, which the adapter's calls
		// to Unity need.
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
	}

	@After
	public void stopPolling() {
		// Pausing ends the polling thread so it does not outlive the test.
		adapter.onPause();
	}

	@Test
	public void createdAdIsReadyAndShowingItPresentsThenDismisses() {
		adapter.createInterstitialWithKey("unused");
		assertTrue(TestSupport.unityLog().contains(TO_UNITY + "VideoInterstitialIsReady(null)"));
		assertTrue(adapter.isInterstitialReady());

		adapter.showInterstitial();
		List<String> unity = TestSupport.unityLog();
		int present = unity.indexOf(TO_UNITY + "VideoInterstitialWillPresentScreen(none)");
		assertTrue(present >= 0);
		// The dismiss message must come after the present message, not just appear somewhere in
		// the log.
		assertTrue(unity.indexOf(TO_UNITY + "VideoInterstitialWillDismiss(none)") > present);
		assertFalse(unity.contains(TO_UNITY + "VideoInterstitialHasNoFill(none)"));
	}

	@Test
	public void pausingStopsThePollingAndResumingStartsItAgain() throws Exception {
		adapter.createInterstitialWithKey("unused");
		Thread polling = ReflectionHelpers.getField(adapter, "m_QueryThread");
		// TIMED_WAITING means the thread is sleeping between queries, so the pause is tested while
		// it is idle.
		TestSupport.waitUntil(() -> polling.getState() == Thread.State.TIMED_WAITING);
		adapter.onPause();
		polling.join(2000);
		assertFalse(polling.isAlive());
		adapter.onResume();
		// The field is read again because onResume stores a new thread; the old one has ended.
		assertTrue(ReflectionHelpers.<Thread>getField(adapter, "m_QueryThread").isAlive());
	}

	@Test
	public void unshownAttemptsAndRewardsReachUnity() {
		adapter.onAdColonyAdAttemptFinished(new AdColonyV4VCAd("YOUR_ADCOLONY_ZONE_ID"));
		adapter.onAdColonyV4VCReward(new AdColonyV4VCReward(false, "gem", 3));
		// Only the reward flagged successful reaches Unity, as name:amount, so the test finds
		// gem:5 but not gem:3.
		adapter.onAdColonyV4VCReward(new AdColonyV4VCReward(true, "gem", 5));
		List<String> unity = TestSupport.unityLog();
		assertTrue(unity.contains(TO_UNITY + "VideoInterstitialHasNoFill(none)"));
		assertTrue(unity.contains(TO_UNITY + "ReceivedAdvertAward(gem:5)"));
		assertFalse(unity.contains(TO_UNITY + "ReceivedAdvertAward(gem:3)"));
	}
}
