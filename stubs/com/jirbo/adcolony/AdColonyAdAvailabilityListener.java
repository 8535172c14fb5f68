/* Stand-in for the AdColony SDK (an ad service, not rebuilt): a zone's ads becoming available or not. */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
