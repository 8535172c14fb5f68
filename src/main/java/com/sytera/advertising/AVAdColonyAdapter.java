/*
 * Adapts AdColony rewarded video ads to InterstitialInterface and reports their state to Unity
 * through messages to "AVAdvertisingManager". createInterstitialWithKey, on the UI thread,
 * configures AdColony, registers this adapter for rewards and availability, creates the ad, then
 * starts a thread that checks readiness every 500 ms and messages Unity only when it flips.
 * AdColony callbacks and isInterstitialReady also push readiness, sharing m_WasAdReady with the
 * poller so an unchanged state is not resent. onPause interrupts the poller and onResume starts a
 * fresh thread from the same loop.
 */
package com.sytera.advertising;

import com.sytera.InterstitialInterface;
import com.sytera.utility.AVUtility;
import com.talveren.bfherorJJbase.AVUnityActivity;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AVAdColonyAdapter implements InterstitialInterface, AdColonyAdAvailabilityListener, AdColonyAdListener, AdColonyV4VCListener{
	
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	static final String VERSION = "version:2.1,store:google";
	
	private AdColonyV4VCAd v4vc_ad =  null;
	
	private AVAdColonyAdapter m_Instance;
	
	@Override
	public void createInterstitialWithKey(final String admobID) {
		
		// Setup is skipped once an ad object exists; v4vc_ad is only assigned later, by
		// loadInterstitial inside the posted Runnable.
		if(v4vc_ad == null){
			// Stored so the anonymous Runnable can register the adapter itself, since this there
			// refers to the Runnable.
			m_Instance = this;
			
			AVUnityActivity.CurrentInstance.runOnUiThread(new Runnable() {
		        public void run() {
					AVUtility.DebugOut("createInterstitialWithKey");
					
			        AdColony.configure(AVUnityActivity.CurrentInstance, VERSION, APP_ID, ZONE_ID );
			        
			        // Listen for v4vc rewards
			        AdColony.addV4VCListener(m_Instance);
			        
			        // Listen for availability changes to v4vc ads
			        AdColony.addAdAvailabilityListener(m_Instance);
			        
			        // Creates v4vc_ad, which the poller and isInterstitialReady read; both do
			        // nothing with it while it is null.
			        loadInterstitial();
			        
			        // Poll the ad's ready state and tell Unity whenever it changes
			        if(m_QueryThread == null){
			        	m_QueryLoop = new Runnable() {							
							public void run() {
								AVUtility.DebugOut("Running m_QueryThread");
								// The loop ends on an interrupt, either seen here or raised during
								// sleep and caught below.
								while(!m_QueryThread.isInterrupted()){
									try{
										if(v4vc_ad != null ){
											AVUtility.DebugOut("Running m_QueryThread");
											// Messages go out only on a change: if m_WasAdReady is
											// false and the ad turns ready, IsReady is sent once
											// and later ticks still reading true send nothing.
											if(m_WasAdReady != v4vc_ad.isReady()){
												AVUtility.DebugOut("v4vc_ad.isReady switch");
												m_WasAdReady = v4vc_ad.isReady();
												if(m_WasAdReady)
													AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "VideoInterstitialIsReady", "null");
												else
													AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "VideoInterstitialIsLoading", "null");
											}
										}
										// Half-second pause, so a readiness flip reaches Unity
										// within roughly 500 ms.
										Thread.sleep(500);
									}
									catch (InterruptedException e) {
										// onPause interrupted the sleep, which clears the flag
										break;
									}
									catch (Exception e) {
									}
								}
								
							}
						};
			        	m_QueryThread = new Thread(m_QueryLoop);
			        	m_QueryThread.start();
			        }
			        // Pushes the current readiness to Unity right after setup, without waiting for
			        // the first poll.
			        isInterstitialReady();  
		        }
			});
		}
	}
	
	/**
	 * Last readiness sent to Unity; written by both the poller thread and isInterstitialReady.
	 */
	private boolean m_WasAdReady = false;
	/**
	 * Null until first setup, so onPause and onResume do nothing before createInterstitialWithKey
	 * has run.
	 */
	private Thread m_QueryThread = null;
	/** The polling loop; onResume runs it on a new thread, as a finished thread cannot start again. */
	private Runnable m_QueryLoop = null;

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		// Notify user that an ad has finished, passes in the ad object:
		AVUtility.DebugOut( "Ad Attempt finished: " + ad );
		// shown() separates a played ad, reported as WillDismiss, from an attempt with nothing to
		// show, reported as HasNoFill.
		if(ad.shown())
			AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "VideoInterstitialWillDismiss", "none");
		else
			AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "VideoInterstitialHasNoFill", "none");
		
		// Records the outcome and zone ID through the activity's Flurry tracking helper.
		AVUnityActivity.CurrentInstance.FlurryTrackEventTwoParam("onAdColonyAdAttemptFinished", ad.shown() ? "true" : "false", "shown" , ZONE_ID, "zoneID");
		
		// Re-sends readiness after the attempt so Unity learns the ad's new state at once.
		isInterstitialReady();
		
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
		AVUtility.DebugOut( "Availability changed: " + available + " for zoneID " + zoneId);
		isInterstitialReady();
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		// Ad started and is now playing.
		AVUtility.DebugOut( "Ad Started: " + ad );
		AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "VideoInterstitialWillPresentScreen", "none");
	}
	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		// Forward successful rewards to Unity
		if (reward.success())
			AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "ReceivedAdvertAward", reward.name() + ":" + reward.amount());
		// Tracked for both successful and failed rewards, unlike the Unity message above.
		AVUnityActivity.CurrentInstance.FlurryTrackEventTwoParam("onAdColonyV4VCReward", reward.success() ? "true" : "false", "success" , ZONE_ID, "zoneID");
		isInterstitialReady();
		
	}

	@Override
	public boolean isInterstitialReady() {
		// Side effect: pushes readiness to Unity and updates m_WasAdReady so the poller does not
		// resend it.
		if(v4vc_ad != null ){
			m_WasAdReady = v4vc_ad.isReady();
			if(m_WasAdReady)
				AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "VideoInterstitialIsReady", "null");
			else
				AVUtility.UnitySendMessageSafe("AVAdvertisingManager", "VideoInterstitialIsLoading", "null");
		}
		// Returns false while no ad object exists; readiness is read from the ad again rather than
		// from m_WasAdReady.
		return v4vc_ad != null && v4vc_ad.isReady();
	}

	@Override
	public void loadInterstitial() {
		// Each call replaces the ad object with a new one for ZONE_ID, with this adapter as its
		// listener.
		v4vc_ad = new AdColonyV4VCAd( ZONE_ID ).withListener( this );
	}

	@Override
	public void showInterstitial() {
		AVUtility.DebugOut("Requesting AdColony Ad");
		// The ad is shown on the UI thread; v4vc_ad is only set once setup has run.
		AVUnityActivity.CurrentInstance.runOnUiThread(new Runnable() {
	        public void run() {
	        	v4vc_ad.show();
		        AVUnityActivity.CurrentInstance.FlurryTrackEventOneParam("showV4VCAdvert", ZONE_ID, "zoneID");
	        }
		});
		
	}

	@Override
	public void onPause() {		
		if(m_QueryThread != null){
			// Only a live poller is interrupted; it then leaves its loop and the thread ends.
			if(m_QueryThread.isAlive())
				m_QueryThread.interrupt();
		}
	}

	@Override
	public void onResume() {
		if(m_QueryThread != null){
			// A new thread starts only when the old one has ended, so a resume while polling still
			// runs starts no second poller.
			if(!m_QueryThread.isAlive()){
				m_QueryThread = new Thread(m_QueryLoop);
				m_QueryThread.start();
			}
		}
		
	}

	@Override
	public void cancelAutoShowInterstitial() {
		
	}
}
