/* Stand-in for the AdView ad SDK (an ad service, not rebuilt): the ads' settings; only the banner's close mode acts here. */
package com.kyview;

public class AdViewTargeting {
	public enum InstlSwitcher {
		DEFAULT, CANCLOSED
	}

	public enum BannerSwitcher {
		DEFAULT, CANCLOSED
	}

	static BannerSwitcher bannerSwitcherMode = BannerSwitcher.DEFAULT;

	public static void setInstlSwitcherMode(InstlSwitcher mode) {
	}

	public static void setBannerSwitcherMode(BannerSwitcher mode) {
		bannerSwitcherMode = mode;
	}

	public static void setAdChinaView(int value) {
	}
}
