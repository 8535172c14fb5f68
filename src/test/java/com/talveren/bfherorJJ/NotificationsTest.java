/*
 * Checks under Robolectric that reminder alarms and GCM pushes end up as notifications in the test
 * application's NotificationManager. The first test runs UnityPlayerNativeActivity through setup,
 * pause, stop and a second start, then expects three RTC_WAKEUP alarms at least a day out. It
 * fires the first of them and inspects notification 2. The second test broadcasts a GCM receive
 * intent and expects AVGCMIntentService to start under a held wake lock. It handles the intent
 * itself and inspects notification 1, then shows that deleted-message and empty intents post
 * nothing.
 */
package com.talveren.bfherorJJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The reminder alarms and the GCM push messages, as notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	/**
	 * Both posted sounds are compared against this URI, and the first test also checks that its id
	 * names notification_sound, so changed resource ids break these checks.
	 */
	private static final String SOUND = "android.resource://com.talveren.bfherorJJ/2130968580";
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void eachStartOfTheGameReplacesTheQueuedRemindersAndAFiredOnePostsNotification2() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		// setup() and the final start() both reach onStart, so the count of three guards against a
		// second start adding more alarms.
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().pause().stop().start();
		List<ShadowAlarmManager.ScheduledAlarm> queued = alarms.getScheduledAlarms();
		assertEquals(3, queued.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : queued) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertTrue(alarm.getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY);
		}

		queued.get(0).operation.send();
		// The alarm's broadcast runs on the main looper, so without idling, notification 2 is not
		// posted yet.
		shadowOf(Looper.getMainLooper()).idle();
		Notification reminder = shadowOf(notifications).getNotification(2);
		// The text is matched by membership, so the check holds whichever of these texts was
		// picked.
		List<String> texts = Arrays.asList(ReflectionHelpers.<String[]>getField(new AlarmReceiver(), "NotificationTexts"));
		assertTrue(texts.contains(shadowOf(reminder).getContentText().toString()));
		assertEquals(R.drawable.ic_notification_small, reminder.getSmallIcon().getResId());
		assertNotNull(reminder.getLargeIcon());
		assertEquals(SOUND, reminder.sound.toString());
		assertEquals("notification_sound", app.getResources().getResourceEntryName(2130968580));
	}

	@Test
	public void aGcmMessageIsPostedAsNotification1AndOtherTypesAreNot() {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New heroes arrived");
		app.sendOrderedBroadcast(push, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AVGCMIntentService.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		AVGCMIntentService service = Robolectric.buildService(AVGCMIntentService.class, started).create().get();
		// Called directly, so handling is synchronous and the wake lock's release can be checked
		// right after it.
		service.onHandleIntent(started);
		Notification posted = shadowOf(notifications).getNotification(1);
		assertEquals("New heroes arrived", shadowOf(posted).getContentText());
		assertEquals(SOUND, posted.sound.toString());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		notifications.cancelAll();
		// The copy keeps the message extra, so only the deleted_messages type keeps this intent
		// from posting.
		service.onHandleIntent(new Intent(push).putExtra("message_type", "deleted_messages"));
		service.onHandleIntent(new Intent().putExtras(new Bundle()));
		assertNull(shadowOf(notifications).getNotification(1));
	}
}
