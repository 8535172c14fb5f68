/* Stand-in for the AdColony SDK (an ad service, not rebuilt): an ad of a configured zone is ready at once; a new availability listener hears of each ready zone and stays registered until removed. */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdColony {
	static final Set<String> zones = new LinkedHashSet<String>();
	static final Set<AdColonyAdAvailabilityListener> availabilityListeners = new LinkedHashSet<AdColonyAdAvailabilityListener>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		zones.addAll(Arrays.asList(zoneIds));
	}

	/** Rewards are granted by the ad network alone, which is not here. */
	public static void addV4VCListener(AdColonyV4VCListener listener) {
	}

	public static void removeV4VCListener(AdColonyV4VCListener listener) {
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		availabilityListeners.add(listener);
		for (String zone : zones)
			listener.onAdColonyAdAvailabilityChange(true, zone);
	}

	public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		availabilityListeners.remove(listener);
	}
}
