/*
 * Declares an in-app billing contract: register a public key and product IDs with an auto-restore
 * flag, request prices, purchase, restore, destroy, and receive activity results.
 */
package com.sytera;

import android.content.Intent;

public interface BillingInterface {
	
	public void setEncodedPublicKey(final String key);
	public void addSkuKey(final String pID, final boolean autoRestore);
	public void requestPurchasePrices();
	public void requestPurchase(String item);
	public void restorePurchases();
	public void onDestroy();
	
	public boolean onActivityResult (int requestCode, int responseCode, final Intent data);
	
}
