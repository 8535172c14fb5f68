/* Stand-in for the Vungle SDK (an ad service, not rebuilt): an ad's events. */
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd();

	void onAdStart();

	void onAdUnavailable(String reason);

	void onCachedAdAvailable();

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
