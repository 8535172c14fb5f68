/* Stand-in for Google Analytics (an analytics service, not served): logs the hits that it is sent. */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void send(Map<String, String> hit) {
		Log.i("GoogleAnalytics", "hit " + hit);
	}
}
