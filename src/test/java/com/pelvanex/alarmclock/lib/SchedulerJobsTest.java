/*
 * Tests of AlarmScheduler. They check the ring time stored in each alarm's timeM column, the
 * single broadcast armed in AlarmManager, and the title of notification 1. Alarms are inserted
 * disabled by the static alarm helper, then enabled and changed column by column. The scheduler is
 * run only after that, because it reads the stored columns. Times are built from Calendar copies
 * of the current minute, so the expected values match the scheduler's minute-precise results.
 */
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

import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.receivers.AlarmReceiver;
import com.velvatro.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

/** Arming: the next ring time, the armed AlarmManager broadcast and notification id 1. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerJobsTest {

	/**
	 * Set again before each test. db is emptied there because the store outlives a test.
	 */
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
		// Robolectric shadows that record what the scheduler arms and posts.
		alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
	}

	/** A one-off alarm minutes from now, disabled. */
	public static long alarm(AlarmsDatabase db, int minutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		// The time keeps only hour and minute, so the real ring time can fall up to a minute
		// before now plus minutes.
		long id = db.insertAlarm(Utils.formatTime24h(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)), "Work",
				"1|", "0000000", "0||0|5|0", true, "0||0|5|0", "00000000", "1|1|1|1|1|1|1|1", "0", 5, 5, 5, false,
				false, 0, 0, "00000000", "0|1|2|3|4|5|6|7|0", 5, 60, 0L, false);
		// Stored disabled so nothing is armed until a test enables it.
		db.setEnabled(id, false);
		return id;
	}

	String notification() {
		// The title of notification 1, or null when none is posted.
		Notification n = notifications.getNotification(1);
		return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void enablingOnTheMainScreenArmsTheAlarmAndDisablingTheLastCancelsIt() {
		long id = alarm(db, 90);
		// Ticks the first checkbox on the main screen, which enables the only alarm.
		MainFreeStartTest.start().findViewById(R.id.checkbox).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager.ScheduledAlarm armed = alarms.peekNextScheduledAlarm();
		assertEquals(Long.parseLong(db.getColumn(id, "timeM")), armed.triggerAtTime);
		// 88 rather than 90 minutes, since the stored time drops the seconds and the test itself
		// takes time.
		assertTrue(armed.triggerAtTime - System.currentTimeMillis() > 88 * 60000L);
		Intent fired = shadowOf(armed.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		// The broadcast carries the alarm id and the planned time under wanted_start.
		assertEquals(id, fired.getLongExtra("_id", -1));
		assertEquals(armed.triggerAtTime, fired.getLongExtra("wanted_start", -1));
		assertEquals("Next alarm", notification());

		// What the main screen does when its box is cleared (MainFragment.disableAlarm).
		db.setEnabled(id, false);
		// With the only alarm disabled, scheduling it again clears the armed alarm and the
		// notification.
		AlarmScheduler.scheduleAlarm(app, db, id);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(notification());
	}

	/** An enabled alarm at time ("HH:mm") on days (Monday first), skipped until skips, snoozed until sleeper. */
	long alarm(Calendar time, String days, long skips, Calendar sleeper) {
		// Starts from a disabled one-off alarm and overwrites its columns, enabling it last.
		long id = alarm(db, 0);
		db.setColumn(id, "time", Utils.formatTime24h(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)));
		db.setColumn(id, "days", days);
		db.setColumn(id, "skips", String.valueOf(skips));
		// An empty sleepertime means the alarm is not snoozed.
		db.setColumn(id, "sleepertime", sleeper == null ? "" : Utils.formatTime24h(sleeper.get(Calendar.HOUR_OF_DAY), sleeper.get(Calendar.MINUTE)));
		db.setEnabled(id, true);
		return id;
	}

	/** The days mask holding only the weekday of c. */
	static String on(Calendar c) {
		StringBuilder days = new StringBuilder("0000000");
		// Calendar numbers Sunday 1 to Saturday 7, and the mask starts on Monday. Monday 2 gives
		// (2 + 5) % 7 = 0, and Sunday 1 gives 6.
		days.setCharAt((c.get(Calendar.DAY_OF_WEEK) + 5) % 7, '1');
		return days.toString();
	}

	static Calendar plus(Calendar c, int field, int amount) {
		// A copy, so the calendar passed in is not changed.
		Calendar later = (Calendar) c.clone();
		later.add(field, amount);
		return later;
	}

	@Test
	public void scheduleAllStoresEachRingTimeByDaysSkipsAndSnoozeAndArmsTheFirst() {
		Calendar now = Calendar.getInstance();
		// Zero seconds and milliseconds, so expected times compare equal to the minute-precise
		// ones the scheduler stores.
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		// at is two hours from now, and tomorrow is the same time a day later.
		Calendar at = plus(now, Calendar.HOUR_OF_DAY, 2);
		Calendar tomorrow = plus(at, Calendar.DAY_OF_MONTH, 1);
		// Set only for tomorrow's weekday, so today's time at is passed over.
		long onlyTomorrow = alarm(at, on(tomorrow), 0, null);
		// A skip that lasts past today's ring drops it, so the next ring is tomorrow.
		long skippedPastTheRing = alarm(at, "1111111", at.getTimeInMillis() + 5 * 3600000L, null);
		// A skip ending exactly at the ring time does not drop that ring.
		long skipEndingAtTheRing = alarm(at, "1111111", at.getTimeInMillis(), null);
		Calendar snooze = plus(now, Calendar.MINUTE, 10);
		// Set for tomorrow and skipped, yet snoozed for ten minutes from now, which is the
		// earliest time of all.
		long snoozed = alarm(at, on(tomorrow), at.getTimeInMillis() + 5 * 3600000L, snooze);
		// Ringing in this minute: the next time lies strictly later (a week for its weekday, a day for a one-off).
		long weeklyNow = alarm(now, on(now), 0, null);
		long onceNow = alarm(now, "0000000", 0, null);
		AlarmScheduler.scheduleAll(app, db);

		assertEquals(String.valueOf(tomorrow.getTimeInMillis()), db.getColumn(onlyTomorrow, "timeM"));
		assertEquals(String.valueOf(tomorrow.getTimeInMillis()), db.getColumn(skippedPastTheRing, "timeM"));
		assertEquals(String.valueOf(at.getTimeInMillis()), db.getColumn(skipEndingAtTheRing, "timeM"));
		assertEquals(String.valueOf(snooze.getTimeInMillis()), db.getColumn(snoozed, "timeM"));
		assertEquals(String.valueOf(plus(now, Calendar.DAY_OF_MONTH, 7).getTimeInMillis()), db.getColumn(weeklyNow, "timeM"));
		assertEquals(String.valueOf(plus(now, Calendar.DAY_OF_MONTH, 1).getTimeInMillis()), db.getColumn(onceNow, "timeM"));
		// The snooze wins over days and skips, and the earliest is armed.
		ShadowAlarmManager.ScheduledAlarm armed = alarms.peekNextScheduledAlarm();
		assertEquals(snooze.getTimeInMillis(), armed.triggerAtTime);
		assertEquals(snoozed, shadowOf(armed.operation).getSavedIntent().getLongExtra("_id", -1));
	}

	@Test
	public void notificationOneFollowsTheNotifSettings() {
		long id = alarm(db, 60);
		db.setEnabled(id, true);
		// Skipped for two days, so nothing rings in the next 24 hours.
		db.setColumn(id, "skips", String.valueOf(System.currentTimeMillis() + 2 * 86400000L));
		AlarmScheduler.scheduleAll(app, db);
		// By default nothing is shown while no alarm is near.
		assertNull(notification());
		// With notif_show_off set, the notification also covers having no alarm near, or none at
		// all.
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
		// Stands in for the system broadcast that turns the alarm icon off.
		app.sendBroadcast(new Intent("android.intent.action.ALARM_CHANGED").putExtra("alarmSet", false));
		shadowOf(Looper.getMainLooper()).idle();
		// The last broadcast sent has to be the app's own, marked with myAlarmIconBroadcast and
		// turning the icon back on.
		Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertTrue(last.getBooleanExtra("myAlarmIconBroadcast", false) && last.getBooleanExtra("alarmSet", false));
	}
}
