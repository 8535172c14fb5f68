/* Stand-in for Google Play services' GCM client (play-services-gcm is not served): tells a message's type. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	/** The type that GCM put in the intent; a regular message carries none. */
	public String getMessageType(Intent intent) {
		// Action unchecked here; Play services returns null for non-RECEIVE intents.
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
