/*
 * Builds each AdMob custom event the way mediation does and records the callbacks it gives in the
 * events list. Some SDK or event state is static, so tests reset it by reflection or destroy
 * events to see how a new request behaves. Messages to Unity are checked through
 * TestSupport.unityLog.
 */
package com.sytera.utility.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.talveren.bfherorJJ.TestSupport;
import com.talveren.bfherorJJ.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** AdMob mediation's custom events. */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {
	private final List<String> events = new ArrayList<String>();
	/**
	 * The listener appends one word per callback in the order the calls come, so the assertions
	 * check order as well as content.
	 */
	private final CustomEventInterstitialListener mediation = new CustomEventInterstitialListener() {
		public void onReceivedAd() { events.add("received"); }
		public void onFailedToReceiveAd() { events.add("failed"); }
		public void onPresentScreen() { events.add("present"); }
		public void onDismissScreen() { events.add("dismiss"); }
		public void onLeaveApplication() { events.add("leave"); }
	};
	private Activity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
	}

	/** Makes the custom event and requests an interstitial, as AdMob mediation does. */
	private CustomEventInterstitial request(Class<?> type, String label) throws Exception {
		// Custom events are made through their no-argument constructor, as mediation does.
		CustomEventInterstitial event = (CustomEventInterstitial) type.getDeclaredConstructor().newInstance();
		event.requestInterstitialAd(mediation, activity, label, null, new MediationAdRequest(), null);
		// Running the main looper lets callbacks the request posted fire before the caller makes
		// its assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return event;
	}

	@Test
	public void adColonyPassesOnItsAdAndRewards() throws Exception {
		AdColonyCustomEvent event = (AdColonyCustomEvent) request(AdColonyCustomEvent.class, "AdColony");
		// Losing availability for the event's zone produces the "failed" callback.
		event.onAdColonyAdAvailabilityChange(false, AdColonyCustomEvent.ZONE_ID);
		event.showInterstitial();
		event.onAdColonyV4VCReward(new AdColonyV4VCReward(true, "coins", 5));
		event.destroy();
		assertEquals(Arrays.asList("received", "failed", "present", "dismiss"), events);
		assertTrue(TestSupport.unityLog().contains("UnitySendMessage AVAdvertisingManager.ReceivedAdvertAward(coins:5)"));

		// the SDK's later callbacks reach only the events that mediation has not destroyed
		events.clear();
		// The event destroyed above is no longer an availability listener, so the loop gives one
		// more "received" and not two.
		request(AdColonyCustomEvent.class, "AdColony");
		Set<AdColonyAdAvailabilityListener> listeners = ReflectionHelpers.getStaticField(AdColony.class, "availabilityListeners");
		for (AdColonyAdAvailabilityListener listener : listeners)
			listener.onAdColonyAdAvailabilityChange(true, AdColonyCustomEvent.ZONE_ID);
		assertEquals(Arrays.asList("received", "received"), events);
	}

	@Test
	public void inMobiRetriesFailedLoadsFourTimesThenReportsTheFailure() throws Exception {
		CustomEventInterstitial event = request(InMobiCustomEvent.class, "InMobi");
		event.showInterstitial();
		assertEquals(Arrays.asList("received", "present", "dismiss"), events);

		events.clear();
		// With no active network every InMobi load fails. Five attempts means the first try plus
		// four retries, then one "failed".
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		event = request(InMobiCustomEvent.class, "InMobi");
		assertEquals(Arrays.asList("failed"), events);
		assertEquals(5, (int) ReflectionHelpers.<Integer>getField(event, "m_NumTimesAttempted"));
	}

	@Test
	public void nativeXCreatesItsSessionFetchesShowsAndPassesOnBalances() throws Exception {
		// The session flag is static, so it is reset to make this test create the NativeX session
		// itself.
		ReflectionHelpers.setStaticField(NativeXCustomEvent.class, "sessionHasBeenCreated", false);
		NativeXCustomEvent event = (NativeXCustomEvent) request(NativeXCustomEvent.class, "NativeX");
		event.showInterstitial();
		assertEquals(Arrays.asList("received", "present", "dismiss"), events);
		new NativeXCustomEvent().createNativeXSession(activity, "app", "NativeXHandler", "OnSession");
		// The handler object and method given to createNativeXSession get the session id as their
		// message.
		String session = "UnitySendMessage NativeXHandler.OnSession(" + MonetizationManager.getSessionId() + ")";
		assertTrue(TestSupport.unityLog().contains(session));
		CurrencyListenerV2 currency = ReflectionHelpers.getStaticField(MonetizationManager.class, "currencyListener");
		// A redeemed balance of "40" reaches Unity unchanged.
		currency.onRedeem(new RedeemCurrencyData(Arrays.asList(new Balance("40"))));
		assertTrue(TestSupport.unityLog().contains("UnitySendMessage NativeXHandler.OnNXRedeemDataReceived(40)"));

		// once mediation destroys its event, the next request starts a new session
		events.clear();
		event.destroy();
		// After destroy, the next request creates a session again and reports only "received".
		event = (NativeXCustomEvent) request(NativeXCustomEvent.class, "NativeX");
		assertEquals(Arrays.asList("received"), events);

		// a new process in which Unity starts the session before mediation asks for an ad
		ReflectionHelpers.setStaticField(NativeXCustomEvent.class, "sessionHasBeenCreated", false);
		new NativeXCustomEvent().createNativeXSession(activity, "app", "NativeXHandler", "OnSession");
		currency = ReflectionHelpers.getStaticField(MonetizationManager.class, "currencyListener");
		currency.onRedeem(new RedeemCurrencyData(Arrays.asList(new Balance("25"))));
		assertTrue(TestSupport.unityLog().contains("UnitySendMessage NativeXHandler.OnNXRedeemDataReceived(25)"));

		events.clear();
		event.createSessionCompleted(false, false, null);
		event.onEvent(AdEvent.NO_AD, "none");
		// A failed session and a NO_AD event each report "failed" to mediation.
		assertEquals(Arrays.asList("failed", "failed"), events);
	}

	@Test
	public void vungleRewardsOnlyACompletedView() throws Exception {
		request(VungleCustomEvent.class, "Vungle");
		// the first request's ad is still cached
		VungleCustomEvent event = (VungleCustomEvent) request(VungleCustomEvent.class, "Vungle");
		event.showInterstitial();
		// An incomplete view of 3,000 of 15,000 ms must add no award, so exactly one gem:1 line is
		// expected.
		event.onVideoView(false, 3000, 15000);
		assertEquals(Arrays.asList("received", "received", "present", "dismiss"), events);
		List<String> unity = TestSupport.unityLog();
		assertEquals(1, unity.stream().filter(line -> line.endsWith("ReceivedAdvertAward(gem:1)")).count());
	}
}
