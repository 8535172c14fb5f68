/* Stand-in for the InMobi 4 SDK (an ad service, not rebuilt): an interstitial's events. */
package com.inmobi.monetization;

import java.util.Map;

public interface IMInterstitialListener {
	void onDismissInterstitialScreen(IMInterstitial interstitial);

	void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode);

	void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params);

	void onInterstitialLoaded(IMInterstitial interstitial);

	void onLeaveApplication(IMInterstitial interstitial);

	void onShowInterstitialScreen(IMInterstitial interstitial);
}
