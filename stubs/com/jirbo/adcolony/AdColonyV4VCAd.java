/* Stand-in for the AdColony SDK (an ad service, not rebuilt): a video ad of a zone; show() reports its start and then the finished attempt, which was shown when the ad was ready. */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyV4VCAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isReady() {
		return !shown && AdColony.zones.contains(zoneId);
	}

	public void show() {
		if (isReady()) {
			listener.onAdColonyAdStarted(this);
			shown = true;
		}
		listener.onAdColonyAdAttemptFinished(this);
	}
}
