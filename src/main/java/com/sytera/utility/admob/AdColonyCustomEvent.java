/*
 * Bridges AdColony video-for-value (V4VC) ads into the Google Ads mediation interstitial
 * interface. requestInterstitialAd must run first: it stores the listener and activity, configures
 * AdColony, registers this object for availability and reward callbacks, then builds the zone's
 * ad. AdColony callbacks are forwarded to the mediation listener on the activity's UI thread, and
 * successful rewards go to Unity through AVUtility. destroy unregisters this object and clears the
 * activity and ad.
 */
package com.sytera.utility.admob;

import android.app.Activity;
import android.util.Log;

import com.sytera.utility.AVUtility;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AdColonyCustomEvent implements CustomEventInterstitial,
		AdColonyAdAvailabilityListener, AdColonyAdListener,
		AdColonyV4VCListener {
	/**
	 * Set in requestInterstitialAd; the callbacks below report through it.
	 */
	private CustomEventInterstitialListener m_Listener;
	/**
	 * Used to move callbacks onto the UI thread; it is null after destroy.
	 */
	private Activity m_Activity;
	
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	AdColonyV4VCAd v4vc_ad;

	/**
	 * Builds the ad object for ZONE_ID with this as its listener; readiness arrives separately
	 * through onAdColonyAdAvailabilityChange.
	 */
	private void loadInterstitial() {
		Log.v("AdColony", "Requesting AdColony Ad");
		v4vc_ad = new AdColonyV4VCAd(ZONE_ID).withListener(this);
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean f_available,
			String zoneId) {
		Log.d("AdColony", "Availability changed: "
				+ f_available + " for zoneID " + zoneId);
		// True maps to a received ad; false reports a failure only if the ad has not been shown
		// yet.
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				if (f_available) {
					m_Listener.onReceivedAd();
				} else {
					if (v4vc_ad.shown()) {
					} else {
						m_Listener.onFailedToReceiveAd();
					}
				}
			}
		});
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		Log.d("AdColony", "Ad Attempt finished: " + ad);
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				// Any finished attempt, played or not, is reported as a dismissed screen.
				m_Listener.onDismissScreen();

			}
		});
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		Log.d("AdColony", "Ad Started: " + ad);
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				m_Listener.onPresentScreen();
			}
		});

	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		Log.d("AdColony", "V4VC Reward: " + reward);

		// A reward named coins worth 10 is sent as "coins:10".
		if (reward.success()) {
			AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "ReceivedAdvertAward", reward.name() + ":" + reward.amount());
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {
		Log.v("AdColony", "AdColony event created.");
		Log.w("AdCo", "created.");
		Log.d("AdCo", "created.");
		m_Activity = activity;
		m_Listener = listener;

		AdColony.configure(m_Activity, "version:1.0,store:google", APP_ID,
				ZONE_ID);
		// Both listeners are added here and removed again in destroy.
		AdColony.addV4VCListener(this);
		AdColony.addAdAvailabilityListener(this);

		loadInterstitial();
	}

	@Override
	public void showInterstitial() {
		Log.v("AdColony", "Requesting AdColony Ad");

		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				// If the ad is not ready, nothing is shown and the listener is not told.
				if (v4vc_ad.isReady())
					v4vc_ad.show();
			}
		});
	}

	@Override
	public void destroy() {
		AdColony.removeV4VCListener(this);
		AdColony.removeAdAvailabilityListener(this);
		m_Activity = null;
		v4vc_ad = null;
	}

}
