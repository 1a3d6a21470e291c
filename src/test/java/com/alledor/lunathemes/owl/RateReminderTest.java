/*
 * Robolectric tests of the rate reminder. Launching either main screen schedules one wake-up alarm
 * whose PendingIntent broadcasts to RateNotificationReceiver. Relaunches neither add a second
 * alarm nor move the first, and firing it posts a notification that opens the app's store page.
 */
package com.alledor.lunathemes.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.alledor.lunathemes.owl.rate.RateNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateReminderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) context
			.getSystemService(Context.ALARM_SERVICE);

	@Test
	public void firstStartSchedulesOneReminderWhoseBroadcastPostsTheRateNotification()
			throws Exception {
		// The time is taken before launch, so the expected trigger is now plus 30 seconds; the
		// 1000 ms tolerance absorbs launch time, e.g. now 1,000,000 accepts 1,029,001 to
		// 1,030,999.
		long now = System.currentTimeMillis();
		Screens.launch(MainActivity.class);
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		ScheduledAlarm reminder = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, reminder.getType());
		assertTrue(Math.abs(reminder.getTriggerAtMs() - (now + 30000)) < 1000);
		assertTrue(shadowOf(reminder.operation).isBroadcast());
		assertEquals(RateNotificationReceiver.class.getName(), shadowOf(reminder.operation)
				.getSavedIntent().getComponent().getClassName());

		// After ten seconds the relaunch must keep the first trigger time; an alarm rescheduled
		// from the new time would land about 10,000 ms later.
		Screens.idle(10000);
		Screens.launch(MainActivity.class);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(reminder.getTriggerAtMs(),
				shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs());

		// Sending the saved operation delivers the broadcast at once, without waiting for the
		// alarm time.
		reminder.operation.send();
		Screens.idle(0);
		NotificationManager notifications = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		PendingIntent rate = posted.get(0).contentIntent;
		assertTrue(shadowOf(rate).isActivity());
		assertEquals("market://details?id=com.alledor.lunathemes.owl",
				shadowOf(rate).getSavedIntent().getDataString());
	}

	@Test
	public void wallpaperScreenSchedulesTheSameReminderOnce() {
		Screens.launch(MainActivityWall.class);
		// MainActivityWall then MainActivity still yields one alarm, so both screens share one
		// reminder.
		Screens.launch(MainActivity.class);
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(RateNotificationReceiver.class.getName(), shadowOf(scheduled.get(0)
				.operation).getSavedIntent().getComponent().getClassName());
	}
}
