/* Stand-in for the InMobi 4 SDK (an ad service, not rebuilt): its setup. */
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
	public enum LOG_LEVEL {
		NONE, DEBUG, VERBOSE
	}

	public static void initialize(Activity activity, String siteId) {
		Log.i("InMobi", "initialized for site " + siteId);
	}

	public static String getVersion() {
		return "4.5.5";
	}

	/**
	 * Ignored here; InMobi sets its log level.
	 */
	public static void setLogLevel(LOG_LEVEL level) {
	}
}
