/* Stand-in for the AdView ad SDK (an ad service, not rebuilt): the banner stream's events. */
package com.kyview.interfaces;

public interface AdViewInterface {
	void onClickAd();

	void onDisplayAd();

	void onClosedAd();
}
