/*
 * A base activity that records itself in a static field on creation and starts a Flurry session.
 * Flurry and Google Analytics events are sent through instance methods that code outside the
 * activity reaches via that field.
 */
package com.talveren.bfherorJJbase;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the game activity. The plug-in's adapters reach it through CurrentInstance for the UI
 * thread and for Flurry and Google Analytics events.
 */
public class AVUnityActivity extends Activity {
	static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	/** The running game activity. */
	public static AVUnityActivity CurrentInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field holds whichever instance was created last and is not cleared here, so it can
		// still point to a destroyed activity.
		CurrentInstance = this;
		// The Flurry session is built with the activity as context and must exist before the
		// logEvent calls below.
		new FlurryAgent.Builder().build(this, FLURRY_API_KEY);
	}

	public void FlurryTrackEventOneParam(String event, String value, String key) {
		// The parameters arrive as value then key, and are put in the map as key then value.
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		FlurryAgent.logEvent(event, params);
	}

	public void FlurryTrackEventTwoParam(String event, String value1, String key1, String value2, String key2) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(key1, value1);
		params.put(key2, value2);
		FlurryAgent.logEvent(event, params);
	}

	public void GoogleAnalyticsTrackEvent(String category, String action, String label, long value) {
		// MapBuilder turns the four fields into one event hit, and EasyTracker sends it on the
		// tracker for this activity.
		EasyTracker.getInstance(this).send(MapBuilder.createEvent(category, action, label, value).build());
	}
}
