package com.pelvanex.alarmclock.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.pelvanex.alarmclock.MainFree;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.receivers.AlarmReceiver;
import com.velvatro.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Arming: the next ring time, the armed AlarmManager broadcast and notification id 1. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerJobsTest {

	Application app;
	SharedPreferences prefs;
	AlarmsDatabase db;
	ShadowAlarmManager alarms;
	ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		db = AlarmsDatabase.getInstance(app);
		// The app's stores are singletons that outlive a test.
		db.deleteAll();
		alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
	}

	/** A one-off alarm minutes from now, disabled. */
	public static long alarm(AlarmsDatabase db, int minutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		long id = db.insertAlarm(Utils.formatTime24h(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)), "Work",
				"1|", "0000000", "0||0|5|0", true, "0||0|5|0", "00000000", "1|1|1|1|1|1|1|1", "0", 5, 5, 5, false,
				false, 0, 0, "00000000", "0|1|2|3|4|5|6|7|0", 5, 60, 0L, false);
		db.setEnabled(id, false);
		return id;
	}

	String notification() {
		Notification n = notifications.getNotification(1);
		return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void enablingOnTheMainScreenArmsTheAlarmAndDisablingTheLastCancelsIt() {
		long id = alarm(db, 90);
		Robolectric.buildActivity(MainFree.class).setup().get().findViewById(R.id.checkbox).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager.ScheduledAlarm armed = alarms.peekNextScheduledAlarm();
		assertEquals(Long.parseLong(db.getColumn(id, "timeM")), armed.triggerAtTime);
		assertTrue(armed.triggerAtTime - System.currentTimeMillis() > 88 * 60000L);
		Intent fired = shadowOf(armed.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals(id, fired.getLongExtra("_id", -1));
		assertEquals(armed.triggerAtTime, fired.getLongExtra("wanted_start", -1));
		assertEquals("Next alarm", notification());

		// What the main screen does when its box is cleared (MainFragment.disableAlarm).
		db.setEnabled(id, false);
		AlarmScheduler.scheduleAlarm(app, db, id);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(notification());
	}

	@Test
	public void nextRingTimeFollowsDaysSkipsAndSnooze() {
		Calendar saturdayNight = new GregorianCalendar(2026, Calendar.DECEMBER, 19, 23, 0);
		long monday7 = new GregorianCalendar(2026, Calendar.DECEMBER, 21, 7, 0).getTimeInMillis();
		// Across the week end to Monday, the first day of the mask.
		assertEquals(monday7, AlarmScheduler.nextRingTime(saturdayNight, "07:00", "1000000", 0, ""));
		// A skip until Monday noon moves a daily alarm to Tuesday; one ending at the ring keeps it.
		assertEquals(monday7 + 86400000L, AlarmScheduler.nextRingTime(saturdayNight, "07:00", "1111111", monday7 + 5 * 3600000L, ""));
		assertEquals(monday7, AlarmScheduler.nextRingTime(saturdayNight, "07:00", "1111111", monday7, ""));
		// A pending snooze wins over days and skips.
		assertEquals(saturdayNight.getTimeInMillis() + 600000L,
				AlarmScheduler.nextRingTime(saturdayNight, "07:00", "1000000", monday7, "23:10"));
		// Ringing in the same minute: the next time lies strictly later (a week for Sunday, a day for a one-off).
		Calendar sunday7 = new GregorianCalendar(2026, Calendar.DECEMBER, 20, 7, 0);
		assertEquals(sunday7.getTimeInMillis() + 7 * 86400000L, AlarmScheduler.nextRingTime(sunday7, "07:00", "0000001", 0, ""));
		assertEquals(sunday7.getTimeInMillis() + 86400000L, AlarmScheduler.nextRingTime(sunday7, "07:00", "0000000", 0, ""));
	}

	@Test
	public void notificationOneFollowsTheNotifSettings() {
		long id = alarm(db, 60);
		db.setEnabled(id, true);
		db.setColumn(id, "skips", String.valueOf(System.currentTimeMillis() + 2 * 86400000L));
		AlarmScheduler.scheduleAll(app, db);
		assertNull(notification());
		prefs.edit().putBoolean("notif_show_off", true).commit();
		AlarmScheduler.scheduleAll(app, db);
		assertEquals("No alarm in the next 24 hours", notification());
		db.setEnabled(id, false);
		AlarmScheduler.scheduleAll(app, db);
		assertEquals("No alarm set", notification());

		// Old style: the status icon broadcast instead, kept on against the system's ALARM_CHANGED.
		prefs.edit().putBoolean("notif_show_old", true).putInt("notif_timelimit", 0).commit();
		db.setEnabled(id, true);
		AlarmScheduler.scheduleAll(app, db);
		assertTrue(prefs.getBoolean("showIcon", false));
		app.sendBroadcast(new Intent("android.intent.action.ALARM_CHANGED").putExtra("alarmSet", false));
		shadowOf(Looper.getMainLooper()).idle();
		Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertTrue(last.getBooleanExtra("myAlarmIconBroadcast", false) && last.getBooleanExtra("alarmSet", false));
	}
}
