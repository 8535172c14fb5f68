/* Stand-in for the NativeX SDK (an ad service, not rebuilt): redeemed currency. */
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemCurrencyData;

public interface CurrencyListenerV2 {
	void onRedeem(RedeemCurrencyData data);
}
