/* Stand-in for the legacy AdMob SDK (an ad service, not rebuilt): what a custom event reports to mediation. */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onReceivedAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}
