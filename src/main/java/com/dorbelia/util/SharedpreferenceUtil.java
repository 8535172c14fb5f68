/*
 * Wraps one private SharedPreferences file, chosen by the name given, that holds a single link
 * string under the key "url".
 */
package com.dorbelia.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The advertised game's download link, kept for the download services. */
public class SharedpreferenceUtil {
	private static final String KEY_URL = "url";
	private final SharedPreferences preferences;

	public SharedpreferenceUtil(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setUrl(String url) {
		// apply updates the in-memory copy at once and writes to disk in the background, so a
		// getUrl right after already sees the new link.
		preferences.edit().putString(KEY_URL, url).apply();
	}

	public String getUrl() {
		// Returns an empty string when no link was ever saved.
		return preferences.getString(KEY_URL, "");
	}
}
