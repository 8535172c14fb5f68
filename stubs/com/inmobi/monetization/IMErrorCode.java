/* Stand-in for the InMobi 4 SDK (an ad service, not rebuilt): why a load failed. */
package com.inmobi.monetization;

public enum IMErrorCode {
	NETWORK_ERROR, NO_FILL
}
