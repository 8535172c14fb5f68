/*
 * Schedules one-shot wake-up alarms that broadcast to a receiver class the caller names, one alarm
 * per entry in REMINDER_DAYS.
 */
package com.sytera.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** The reminder alarms that bring a player back who has been away. */
public class AVLocalNotifications {
	/** Days ahead of each reminder; its index is the alarm's request code. */
	private static final int[] REMINDER_DAYS = { 1, 3, 7 };

	/** Queues the reminders to the receiver, replacing those that the last call queued. */
	public static void queueNotifications(Context context, Class<?> receiver) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < REMINDER_DAYS.length; i++) {
			// The request code i keeps the three PendingIntents apart, because their Intents are
			// otherwise equal. A later call with the same i gets the same PendingIntent, and
			// AlarmManager.set then replaces that alarm instead of adding another.
			PendingIntent alarm = PendingIntent.getBroadcast(context, i, new Intent(context, receiver),
					PendingIntent.FLAG_UPDATE_CURRENT);
			// REMINDER_DAYS[i] is widened to long before the multiply. For i = 2 this gives 7 ×
			// 86,400,000 = 604,800,000 ms from now, with no int overflow.
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + REMINDER_DAYS[i] * AlarmManager.INTERVAL_DAY, alarm);
		}
	}
}
