/* Stand-in for the legacy AdMob SDK (an ad service, not rebuilt): a requested interstitial arrives at once; showing it is logged and reported. */
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String adUnitId;
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = true;
		listener.onReceiveAd(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready) {
			ready = false;
			Log.i("Ads", "interstitial " + adUnitId + " shown");
			listener.onPresentScreen(this);
		}
	}
}
