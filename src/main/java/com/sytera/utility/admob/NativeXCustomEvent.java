/*
 * Adapts the NativeX monetization SDK to AdMob custom-event interstitials, and also lets Unity
 * open a NativeX session directly. createNativeXSession and requestInterstitialAd both install a
 * currency listener and create the session once, tracked by a static flag. createSessionCompleted
 * then passes the session id to Unity if createNativeXSession asked for it, and fetches an ad if a
 * request has set a placement. onEvent maps SDK ad events to mediation callbacks, and redeemed
 * balances go to a Unity game object. requestInterstitialAd must run before showInterstitial,
 * since it stores the listener, activity and placement those calls use.
 */
package com.sytera.utility.admob;

import android.app.Activity;
import android.util.Log;

import com.sytera.utility.AVUtility;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.talveren.bfherorJJbase.AVUnityActivity;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.SessionListener;

import java.util.List;

public class NativeXCustomEvent implements CustomEventInterstitial, OnAdEvent, SessionListener {
	private static final String NXTag = "nativeX SDK";
	
	/**
	 * Used only on the mediation path; createNativeXSession passes its own appId argument instead.
	 */
	private final String NATIVEX_APP_ID = "YOUR_NATIVEX_APP_ID";
	/**
	 * Protected and assigned through setAdPlacement, so a subclass can change which placement is
	 * fetched and shown.
	 */
	protected NativeXAdPlacement m_AdPlacement;
    private CustomEventInterstitialListener m_Listener;
    private Activity m_Activity;
	/**
	 * This flag is static, so one NativeX session is shared by every instance. Both
	 * createNativeXSession and requestInterstitialAd check and set it; destroy clears it.
	 */
	private static boolean sessionHasBeenCreated = false;
	
	private static final String callbackFunc_RedeemDataReceived = "OnNXRedeemDataReceived";
	/**
	 * Static, so the Unity target stored by createNativeXSession on one instance is also used by
	 * session and currency callbacks on other instances.
	 */
	private static String m_ResponseGameObjectName = "";
	private static String m_ResponseFunctionName = "";
	/**
	 * Once set to true by createNativeXSession, nothing in this class sets it back to false.
	 */
	private static boolean tellUnitySessionId = false;
	
	private static void SendRedeemDataToUnity(String gameObjectName, Balance balance) {
		if (balance == null) {
			// A null balance is reported to analytics instead of being sent to Unity.
			AVUnityActivity.CurrentInstance.GoogleAnalyticsTrackEvent("NativeX","SendRedeemDataToUnity","Tried to send null balance to Unity", 0);
		} else {
			AVUtility.UnitySendMessageSafe(gameObjectName, callbackFunc_RedeemDataReceived, balance.getAmount());
		}
	}
    
    private static void SendSessionToUnity(String gameObjectName, String functionName, String sessionId) {
    	try {
	    	if (gameObjectName == null || gameObjectName.equals("") || functionName == null || functionName.equals("")) {
				// Probably impossible to get here.
	    		AVUnityActivity.CurrentInstance.GoogleAnalyticsTrackEvent("NativeX","Session","responseGameObjectName/responseFunctionName null or empty", 0);
	    	} else {
	    		// Send "null" instead of a missing session id.
	    		String s;
	    		// Unity always gets a non-empty string: a session id of null or "" arrives as
	    		// "null".
	    		if (sessionId == null || sessionId.equals("")) {
	    			s = "null";
	    		} else {
	    			s = sessionId;
	    		}
	    		AVUtility.UnitySendMessageSafe(gameObjectName, functionName, s);
	    	}
			
	    } catch (Exception e) {
	    	Log.e(NXTag, "SendSessionToUnity exception: " + e.getLocalizedMessage());
	    }
	}
	
	public void createNativeXSession(Activity activity, String appId, String responseGameObjectName, String responseFunctionName) {
		// Set before the session check, so a session still being created also reports its id when
		// createSessionCompleted runs.
		tellUnitySessionId = true;
		m_ResponseGameObjectName = responseGameObjectName;
		m_ResponseFunctionName = responseFunctionName;

		if (sessionHasBeenCreated == false) {
			MonetizationManager.enableLogging(AVUtility.LogDebugOut);
	
			MonetizationManager.disableLegacyDeviceIdentifiers(true);
			
			Log.v(NXTag, "Creating session.");
			
			try {
				// The flag is set only if createSession does not throw, so a failed attempt is
				// tried again on the next call.
				hookCurrencyListener();
				MonetizationManager.createSession(activity, appId, this);
				sessionHasBeenCreated = true;
			} catch (Exception e) {
				Log.e(NXTag, "Exception occurred while starting MonetizationManager.createSession " + e.getLocalizedMessage());
				// Unity still gets a reply after a failure, the string "null", through the same
				// callback.
				SendSessionToUnity(m_ResponseGameObjectName, m_ResponseFunctionName, "null");
			}
		} else {
			// Session already exists, so pass its id to Unity.
			SendSessionToUnity(m_ResponseGameObjectName, m_ResponseFunctionName, MonetizationManager.getSessionId());
		}
	}
	
	@Override
	public void createSessionCompleted(boolean success, boolean responseHandled, String sessionId) {
		// Notify Unity of the nativeX sessionID when it becomes available.
		if (tellUnitySessionId) {
			SendSessionToUnity(m_ResponseGameObjectName, m_ResponseFunctionName, sessionId);
		}
		// Runs whether or not creation succeeded; on failure it reports no ad to mediation instead
		// of fetching.
		fetchNewAdvert(success);
	}
	
	private void fetchNewAdvert(final boolean f_success) {
		// The placement is null when the session came only from createNativeXSession, with no
		// mediation request yet.
		if (m_AdPlacement == null) {
			Log.w(NXTag, "Session created before creating an ad placement. No reason to run fetchAd thread.");
		} else {
			
			// Uses the activity and listener stored by the last requestInterstitialAd, so it needs
			// a request to have run before it.
			m_Activity.runOnUiThread(new Runnable() {
				public void run() {
					if (f_success) {
						Log.v(NXTag, "Fetching new advert.");
						MonetizationManager.fetchAd(m_Activity, m_AdPlacement, NativeXCustomEvent.this);
					}
					else {
						m_Listener.onFailedToReceiveAd();
					}
				}
			});
		}
	}
	
	/**
	 * Forwards each redeemed balance to Unity.
	 */
	private void hookCurrencyListener() {
		MonetizationManager.setCurrencyListener(new CurrencyListenerV2() {
			@Override
			public void onRedeem(RedeemCurrencyData rcd) {
				if (rcd != null) {
					List<Balance> balances = rcd.getBalances();
					if (balances != null) {
						Log.v(NXTag, String.valueOf(balances.size()) + " balances to redeem");
						for (Balance balance : balances) {
							// Each balance goes to the game object named in createNativeXSession;
							// the name is still empty if that method never ran.
							SendRedeemDataToUnity(m_ResponseGameObjectName, balance);
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onEvent(AdEvent event, String message) {
		Log.w(NXTag, "NativeX Advert event: " + event + " with string: " + message);
		
		// FETCHED, ERROR, NO_AD and DISMISSED reach mediation. All other events are logged only.
		if (event == AdEvent.FETCHED)
		{
			m_Listener.onReceivedAd();
		}
		else if (event == AdEvent.ERROR || event == AdEvent.NO_AD)
		{
			m_Listener.onFailedToReceiveAd();
		}
		else if (event == AdEvent.DISMISSED)
		{
			m_Listener.onDismissScreen();
		}
	}

	@Override
	public void destroy() {
		// Clearing the static flag makes the next request on any instance create a new session.
		MonetizationManager.release();
		sessionHasBeenCreated = false;
	}

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
									  Activity activity, String label, String serverParameter,
									  MediationAdRequest mediationAdRequest, Object customEventExtra) {
		this.m_Listener = listener;
		this.m_Activity = activity;
		// The placement is set before the session is created, so createSessionCompleted finds it
		// and fetches an ad.
		setAdPlacement();
		Log.v("NativeX", "NativeX Requesting NativeX Video Ad");
		
		if (sessionHasBeenCreated == false) {
			Log.v("NativeX", "Creating session.");
			MonetizationManager.enableLogging(AVUtility.LogDebugOut);
			MonetizationManager.disableLegacyDeviceIdentifiers(true);
			hookCurrencyListener();
			// Unlike createNativeXSession, there is no try block here: an exception from
			// createSession reaches the caller, and the flag stays false.
			MonetizationManager.createSession(activity, NATIVEX_APP_ID, this);
			sessionHasBeenCreated = true;
		} else {
			// The session already exists, so the fetch proceeds as if creation had succeeded.
			fetchNewAdvert(true);
		}
	}
	
	protected void setAdPlacement() {
		m_AdPlacement = NativeXAdPlacement.Main_Menu_Screen;
	}

	@Override
	public void showInterstitial() {
		Log.v(NXTag, "NativeX Requesting NativeX Video Ad");
		
		m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                // onPresentScreen is reported before showAd is called, not in response to an SDK
                // event.
                m_Listener.onPresentScreen();
                MonetizationManager.showAd(m_Activity, m_AdPlacement);
            }
        });
		
	}
}
