/* Stand-in for the NativeX SDK (an ad service, not rebuilt): the balances of a redemption. */
package com.nativex.monetization.communication;

import com.nativex.monetization.business.Balance;

import java.util.List;

public class RedeemCurrencyData {
	private final List<Balance> balances;

	public RedeemCurrencyData(List<Balance> balances) {
		this.balances = balances;
	}

	public List<Balance> getBalances() {
		return balances;
	}
}
