/* Stand-in for the NativeX SDK (an ad service, not rebuilt): a session is created at once with a new id; a fetched ad is reported FETCHED (ERROR without a session), and shown it is DISPLAYED, then DISMISSED. Balances come from the ad network alone, through the currency listener. */
package com.nativex.monetization;

import android.app.Activity;
import android.util.Log;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.SessionListener;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class MonetizationManager {
	private static final String TAG = "NativeX";
	private static boolean logging;
	private static String sessionId;
	private static CurrencyListenerV2 currencyListener;
	private static final Map<NativeXAdPlacement, OnAdEvent> fetched = new EnumMap<NativeXAdPlacement, OnAdEvent>(NativeXAdPlacement.class);

	public static void enableLogging(boolean enabled) {
		logging = enabled;
	}

	public static void disableLegacyDeviceIdentifiers(boolean disabled) {
	}

	public static void createSession(Activity activity, String appId, SessionListener listener) {
		sessionId = UUID.randomUUID().toString();
		if (logging)
			Log.d(TAG, "session " + sessionId + " for " + appId);
		listener.createSessionCompleted(true, false, sessionId);
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setCurrencyListener(CurrencyListenerV2 listener) {
		currencyListener = listener;
	}

	public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEvent listener) {
		if (sessionId == null) {
			listener.onEvent(AdEvent.ERROR, "no session");
			return;
		}
		fetched.put(placement, listener);
		listener.onEvent(AdEvent.FETCHED, placement.name());
	}

	public static void showAd(Activity activity, NativeXAdPlacement placement) {
		OnAdEvent listener = fetched.remove(placement);
		if (listener != null) {
			listener.onEvent(AdEvent.DISPLAYED, placement.name());
			listener.onEvent(AdEvent.DISMISSED, placement.name());
		}
	}

	public static void release() {
		sessionId = null;
		currencyListener = null;
		fetched.clear();
	}
}
