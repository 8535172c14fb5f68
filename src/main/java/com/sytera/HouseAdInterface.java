/*
 * Declares calls that open an app link or a more-games page in a marketplace, one variant adding a
 * referral source and medium.
 */
package com.sytera;

public interface HouseAdInterface {
	
	public void showAppLinkInMarketPlace(final String appLinkEncryptedOut);
	
	public void showMoreGamesInMarketPlace();

	public void showAppLinkInMarketPlaceWithReferral(final String appLinkEncryptedOut, final String source, final String medium);

	
}
