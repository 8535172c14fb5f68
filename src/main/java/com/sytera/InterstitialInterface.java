/*
 * Declares an interstitial advert contract: create with a key, load, query readiness, show, cancel
 * auto-show, and follow pause and resume.
 */
package com.sytera;

public interface InterstitialInterface {
	
	public void createInterstitialWithKey(final String admobID);
	
	public boolean isInterstitialReady();
	
	public void loadInterstitial();
	
	public void showInterstitial();
	
	public void onPause();
	
	public void onResume();
	
	public void cancelAutoShowInterstitial();

}
