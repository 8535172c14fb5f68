/*
 * Adapts the InMobi interstitial SDK to AdMob's custom-event interstitial interface.
 * requestInterstitialAd initializes InMobi once per instance and checks the Android API level and
 * that the SDK major version is 4. It then creates an IMInterstitial, attaches listeners that
 * forward load, show, dismiss and leave events to the mediation listener, and starts a load.
 * Failed loads are retried from the failure callback until the attempt counter reaches its limit.
 * showInterstitial uses the interstitial created by the last request, and destroy releases it.
 */
package com.sytera.utility.admob;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.sytera.utility.AVUtility;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMIncentivisedListener;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class InMobiCustomEvent implements CustomEventInterstitial {
	private static final String LCAT = "InMobiSDK";
	IMInterstitial adInterstitial;
	/**
	 * Per instance, so InMobi.initialize runs once for each custom-event object rather than once
	 * per process.
	 */
	boolean isAppInitialize = false;
	boolean isVideo = false;
	/**
	 * Recorded when the ad screen opens; in this class it is only logged.
	 */
	long timeOfVideoShow = 0;
	/**
	 * Incremented only by the failure callback. With MaxTimesAttempted at 5, failures one to four
	 * each start another load, and the fifth reports failure to mediation.
	 */
	private int m_NumTimesAttempted = 0;
	private final int MaxTimesAttempted = 5;

	private static void SendRedeemDataToUnity() {
		AVUtility.UnitySendMessageSafe("AVAdvertisingManager",
				"ReceivedAdvertAward", "gem:1");
	}

	@Override
	public void destroy() {
		if (adInterstitial != null) {
			adInterstitial.destroy();
		}
	}

	@Override
	public void requestInterstitialAd(
			final CustomEventInterstitialListener listener,
			final Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {

		// Only this exact label marks the request as video; any other label leaves isVideo as it
		// was.
		if (label.equals("BatmanAndroidInMobiVideo")) {
			this.isVideo = true;
		}

		final String site = "YOUR_INMOBI_SITE_ID";

		if (site == "YOUR_INMOBI_SITE_ID") {
			AVUtility.DebugOut("SITE CORRECT");
		} else {
			AVUtility.DebugOut("SITE NOT CORRECT");
		}

		AVUtility.DebugOut("Requesting new InMobi Custom Ad (label: " + label
				+ ", site:" + site + ")");

		if (isAppInitialize == false) {
			AVUtility.DebugOut("Initializing InMobi (label: " + label
					+ ", site:" + site + ")");
			InMobi.initialize(activity, site);
			isAppInitialize = true;
		}

		// ECLAIR_MR1 is API level 7. Below it the request fails at once and no interstitial is
		// created, so adInterstitial keeps any earlier value.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			Log.e(LCAT, "Please Integrate with the SDK version greater than 7");
			listener.onFailedToReceiveAd();
		} else if (!InMobi.getVersion().substring(0, 1).equals("4")) {
			Log.e(LCAT, "Please integrate with new sdk" + InMobi.getVersion());
			listener.onFailedToReceiveAd();
		} else {
			AVUtility.DebugOut("Creating new IMInterstitial (site:" + site + ")");
			adInterstitial = new IMInterstitial(activity, site);
			Map<String, String> map = new HashMap<String, String>();
			// Every load request from this interstitial carries these key/value pairs.
			map.put("tp", "c_AdMob_ce");
			map.put("tp-ver", "0.0.0");
			adInterstitial.setRequestParams(map);
			InMobi.setLogLevel(InMobi.LOG_LEVEL.DEBUG);

			// Set InterstitialListener
			adInterstitial.setIMInterstitialListener(new IMInterstitialListener() {
				@Override
				public void onDismissInterstitialScreen(IMInterstitial interstitial) {
					AVUtility.DebugOut("IMInterstitialListener.onDismissInterstitialScreen");
					listener.onDismissScreen();
				}
				@Override
				public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode) {
					AVUtility.DebugOut("IMInterstitialListener.onInterstitialFailed: " + errorCode.toString());
					m_NumTimesAttempted++;
					if (m_NumTimesAttempted >= MaxTimesAttempted) {
						AVUtility.DebugOut("IMInterstitialListener.onInterstitialFailed: Cancelled after " + m_NumTimesAttempted + " attempts");
						listener.onFailedToReceiveAd();
					}
					else {
						AVUtility.DebugOut("IMInterstitialListener.onInterstitialFailed: Retrying after " + m_NumTimesAttempted + " attempts");
						// Reloads the same IMInterstitial, so the listeners set in this method
						// stay attached for the retry.
						adInterstitial.loadInterstitial();
					}
				}
				@Override
				public void onInterstitialInteraction(IMInterstitial interstitial,Map<String, String> params) {
					AVUtility.DebugOut("IMInterstitialListener.onInterstitialInteraction");
				}
				@Override
				public void onInterstitialLoaded(IMInterstitial interstitial) {
					AVUtility.DebugOut("IMInterstitialListener.onInterstitialLoaded");
					// This is the only place mediation learns an ad is ready; showInterstitial
					// then expects the interstitial to be in the READY state.
					listener.onReceivedAd();
				}
				@Override
				public void onLeaveApplication(IMInterstitial interstitial) {
					AVUtility.DebugOut("IMInterstitialListener.onLeaveApplication");
					listener.onLeaveApplication();
				}
				@Override
				public void onShowInterstitialScreen(IMInterstitial interstitial) {
					AVUtility.DebugOut("IMInterstitialListener.onShowInterstitialScreen");
					listener.onPresentScreen();
					// Taken after onPresentScreen, so the timestamp marks when the screen was
					// reported shown.
					timeOfVideoShow = System.currentTimeMillis();
					AVUtility.DebugOut("Time of video show: " + timeOfVideoShow);
				}
			});

			// Set IncentivisedListener
			adInterstitial.setIMIncentivisedListener(new IMIncentivisedListener() {
				@Override
				public void onIncentCompleted(IMInterstitial interstitial, Map<Object, Object> params) {
					AVUtility.DebugOut("IMIncentivisedListener.onIncentCompleted");
				}
			});

			// The load is asynchronous, and its outcome arrives only through the listener
			// callbacks above.
			adInterstitial.loadInterstitial();
		}
	}

	@Override
	public void showInterstitial() {
		// Shows only in the READY state; in any other state the call does nothing and mediation
		// gets no callback.
		if (adInterstitial.getState() == IMInterstitial.State.READY)
			adInterstitial.show();
	}
}
