/*
 * Static helpers that write plug-in messages to logcat under one tag, behind a switch, and pass
 * messages to Unity objects without letting a failure escape.
 */
package com.sytera.utility;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/** Logging and messages to Unity for the plug-in. */
public class AVUtility {
	private static final String TAG = "AVUtility";

	/** Debug logging of the plug-in; NativeX's logging follows it too. */
	public static boolean LogDebugOut = true;

	public static void DebugOut(String message) {
		if (LogDebugOut)
			Log.d(TAG, message);
	}

	/** Sends a message to a Unity object; a player that cannot take it only gets it logged. */
	public static void UnitySendMessageSafe(String gameObject, String method, String message) {
		try {
			UnityPlayer.UnitySendMessage(gameObject, method, message);
		} catch (Exception | UnsatisfiedLinkError e) {
			DebugOut("UnitySendMessage " + gameObject + "." + method + " failed: " + e);
		}
	}
}
