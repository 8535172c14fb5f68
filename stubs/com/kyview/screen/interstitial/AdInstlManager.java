/* Stand-in for the AdView ad SDK (an ad service, not rebuilt): a requested interstitial arrives at once and is shown, which is logged and reported. */
package com.kyview.screen.interstitial;

import android.app.Activity;
import android.util.Log;

import com.kyview.interfaces.AdInstlInterface;

public class AdInstlManager {
	private final String sdkKey;
	private AdInstlInterface adInstlInterface;

	public AdInstlManager(Activity activity, String sdkKey) {
		this.sdkKey = sdkKey;
	}

	public void setAdViewInterface(AdInstlInterface adInstlInterface) {
		this.adInstlInterface = adInstlInterface;
	}

	public void requestAndshow() {
		adInstlInterface.onReceivedAd(0, null);
		Log.i("AdView", "interstitial " + sdkKey + " shown");
		adInstlInterface.onDisplayAd();
	}
}
