/* Stand-in for the InMobi 4 SDK (an ad service, not rebuilt): an incentivised ad watched in full. */
package com.inmobi.monetization;

import java.util.Map;

public interface IMIncentivisedListener {
	void onIncentCompleted(IMInterstitial interstitial, Map<Object, Object> params);
}
