/*
 * Adapts the Vungle publisher SDK to AdMob custom-event interstitials. requestInterstitialAd
 * initializes the VunglePub singleton, registers this object as its event listener, and sets
 * sound-on, auto-rotating, incentivized playback. Mediation then hears the result at once if an ad
 * is already cached, or later through the Vungle callbacks. Each callback that maps to mediation
 * is posted to the UI thread of the activity from the last request. A completed view sends a
 * one-gem award message to Unity.
 */
package com.sytera.utility.admob;

import android.app.Activity;
import android.util.Log;

import com.sytera.utility.AVUtility;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class VungleCustomEvent implements CustomEventInterstitial, EventListener {
    /**
     * Passed to init again on every request.
     */
    private String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";

    private CustomEventInterstitialListener m_Listener;
    private Activity m_Activity;
    private VunglePub vunglePub;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener,
            Activity activity, String label, String serverParameter,
            MediationAdRequest mediationAdRequest, Object customEventExtra) {

        this.m_Listener = listener;
        this.m_Activity = activity;
        Log.v("Vungle", "Vungle Requesting Vungle Video Interstitial");

        // initialize the Publisher SDK with your specific VUNGLE_APP_ID
        vunglePub = VunglePub.getInstance();
        // Runs on every request, and setEventListener below then points the shared instance's
        // events at the most recent VungleCustomEvent.
        vunglePub.init(m_Activity, VUNGLE_APP_ID);

        // set up ad event listener
        vunglePub.setEventListener(this);


        // global ad configuration settings
        AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();

        globalAdConfig.setSoundEnabled(true);
        globalAdConfig.setOrientation(Orientation.autoRotate);
        // These settings change the global config, so they apply to every ad played afterward, not
        // only to this request.
        globalAdConfig.setIncentivized(true);

        // No load is started here. An ad that is already cached is reported at once; otherwise
        // mediation learns the result through onCachedAdAvailable or onAdUnavailable.
        Log.v("Vungle", "Vungle Cached ad available? " + vunglePub.isCachedAdAvailable());
        if (vunglePub.isCachedAdAvailable()) {
            // Called directly, it posts onReceivedAd to the UI thread the same way the SDK
            // callback would.
            onCachedAdAvailable();
        }

    }

    @Override
    public void showInterstitial() {
        Log.v("Vungle", "Vungle Show interstitials");
        // Plays with the global config set during the request; mediation hears the outcome through
        // onAdStart and onAdEnd.
        vunglePub.playAd();
    }

    /**
     * Nothing is released here; the event listener set during the request is left in place.
     */
    @Override
    public void destroy() {
    }

	/*---------------------------VUNGLE LISTENER METHODS-------------------------------*/

    @Override
    public void onAdEnd() {
        // Mediation callbacks are posted to the activity's UI thread instead of running on the
        // thread that delivered the SDK event.
        m_Activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                m_Listener.onDismissScreen();

            }

        });
    }

    @Override
    public void onAdStart() {

        Log.v("Vungle", "Vungle Ad started");

        m_Activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                m_Listener.onPresentScreen();

            }

        });
    }

    @Override
    public void onAdUnavailable(String reason) {

        Log.v("Vungle", "Vungle Ad unavailable");

        m_Activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                m_Listener.onFailedToReceiveAd();
            }

        });
    }

    @Override
    public void onCachedAdAvailable() {
        Log.v("Vungle", "Vungle On cached ad available");

        m_Activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                m_Listener.onReceivedAd();
            }

        });
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        Log.v("Vungle", "Vungle Ad has been viewed. Completed ad? " + isCompletedView);
        // The award depends only on the completed flag; watchedMillis and videoDurationMillis are
        // logged by neither branch and do not affect it.
        if (isCompletedView == true) {
            AVUtility.UnitySendMessageSafe("AVAdvertisingManager",
                    "ReceivedAdvertAward", "gem:1");
        }
    }
	/*----------------------------------------------------------------------------*/

}
