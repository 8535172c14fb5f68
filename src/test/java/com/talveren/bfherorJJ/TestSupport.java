/*
 * Helpers for the tests: waitUntil polls a condition, idling the main looper before each check so
 * that work which background threads posted there gets run, and unityLog collects what ShadowLog
 * captured under the UnityPlayer tag.
 */
package com.talveren.bfherorJJ;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waiting for the app's background work, and what the Unity stand-in was told. */
public class TestSupport {

	/** Runs the main looper until the condition holds, as the background threads post to it. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 tries with 20 ms sleeps give about ten seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The lines that the Unity player stand-in logged. */
	public static List<String> unityLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
			lines.add(item.msg);
		return lines;
	}
}
