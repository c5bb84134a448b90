/*
 * Checks reminder alarms. RebootNotifyService, once created, reads the plan files and schedules an
 * alarm an hour before training for each plan day still ahead, and the boot broadcast starts that
 * service. The second test fires the earliest alarm's PendingIntent and expects a notification
 * only while Options.xml exists with its notify flag set to true. app and alarms are set in
 * @Before after PlanFixture.launch and are used by both tests.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	Application app;
	ShadowAlarmManager alarms;

	@Before
	public void launch() {
		PlanFixture.launch();
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** A reboot re-arms the reminders; each fires its alarm's notification if the plan still wants them. */
	@Test
	public void rebootSetsTheFutureAlarmsAgainFromOptions() throws Exception {
		// before any plan was saved there is nothing to set
		Robolectric.buildService(RebootNotifyService.class).create();
		// With no plan files, creating the service schedules nothing.
		assertEquals(0, alarms.getScheduledAlarms().size());

		PlanFixture.write(app, -10, true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling delivers the boot broadcast, whose receiver queues the start of the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(RebootNotifyService.class.getName(), service.getComponent().getClassName());
		// Scheduling happens on create; nothing else is called on the service.
		Robolectric.buildService(RebootNotifyService.class, service).create();
		// the plan trains at 23:30, so each reminder rings at 22:30, from today's on if it is still to come
		long reminder = PlanFixture.today(23, 30) - 3600000L;
		boolean todayToCome = System.currentTimeMillis() < reminder;
		// Days 0..99 get reminders and days 0..9 are past, which leaves 90 alarms with today's or
		// 89 without it.
		assertEquals(todayToCome ? 90 : 89, alarms.getScheduledAlarms().size());
		// The next scheduled alarm is the earliest: today's at 22:30, or tomorrow's, which is
		// 86400000 ms (one day) later.
		assertEquals(todayToCome ? reminder : reminder + 86400000L, alarms.getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void alarmPostsItsNotificationOnlyWhenRemindersAreOn() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A plan starting tomorrow puts every alarm ahead, so the earliest is day 0, shown as week
		// 1, day 1.
		PlanFixture.write(app, 1, true);
		Robolectric.buildService(RebootNotifyService.class).create();
		// Sends the PendingIntent as AlarmManager would when the time arrives.
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Marathon", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Woche 1 / Tag 1: Ihr Training startet in einer Stunde.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		notifications.cancelAll();
		PlanFixture.write(app, 1, false);
		// The same alarm fires again after the flag was rewritten to false, and it posts nothing.
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		app.deleteFile("Options.xml");
		// With Options.xml deleted the alarm posts nothing, and the send completes without
		// throwing.
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
