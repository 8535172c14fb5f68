/* Stand-in for the Vungle SDK (an ad service, not rebuilt): how ads play; the stand-in plays every ad the same way. */
package com.vungle.publisher;

public class AdConfig {

	public void setSoundEnabled(boolean soundEnabled) {
	}

	public void setOrientation(Orientation orientation) {
	}

	public void setIncentivized(boolean incentivized) {
	}
}
