/*
 * Declares a banner advert contract: set up with a key, display, hide, report height, set a
 * configuration and destroy.
 */
package com.sytera;

public interface BannerInterface {
	
	public void setupAdvertsWithKey(final String admobID);
	
	public void displayAdvert();
	
	public void hideAdvert();

	public void onDestroy();
	
	public int getAdvertHeight();
	
	public void setBannerAdConfiguration(final int configuration);

}
