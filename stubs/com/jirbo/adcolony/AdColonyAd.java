/* Stand-in for the AdColony SDK (an ad service, not rebuilt): an ad and whether it was shown. */
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean shown;

	public boolean shown() {
		return shown;
	}
}
