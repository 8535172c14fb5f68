/* Stand-in for the AdView ad SDK (an ad service, not rebuilt): the interstitial's events. */
package com.kyview.interfaces;

import android.view.View;

public interface AdInstlInterface {
	void onReceivedAd(int adType, View view);

	void onReceivedAdFailed(String reason);

	void onDisplayAd();

	void onClickAd();

	void onAdDismiss();
}
