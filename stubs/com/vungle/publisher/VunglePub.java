/* Stand-in for the Vungle SDK (an ad service, not rebuilt): init caches an ad when none is cached, which the event listener hears of once the main thread runs; playAd plays a cached ad through to a completed view, and reports onAdUnavailable when none is cached. */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {
	private static final int VIDEO_MILLIS = 15000;
	private static VunglePub instance;
	private final AdConfig globalAdConfig = new AdConfig();
	private EventListener eventListener;
	private boolean cached;

	public static synchronized VunglePub getInstance() {
		if (instance == null)
			instance = new VunglePub();
		return instance;
	}

	public void init(Context context, String appId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!cached) {
					cached = true;
					eventListener.onCachedAdAvailable();
				}
			}
		});
	}

	public void setEventListener(EventListener listener) {
		eventListener = listener;
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public boolean isCachedAdAvailable() {
		return cached;
	}

	public void playAd() {
		if (!cached) {
			eventListener.onAdUnavailable("no cached ad");
			return;
		}
		cached = false;
		eventListener.onAdStart();
		eventListener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
		eventListener.onAdEnd();
	}
}
