package com.pelvanex.alarmclock.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;

import com.velvatro.logger.Logger;
import com.velvatro.util.AlarmNotifications;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.receivers.AlarmReceiver;
import com.pelvanex.alarmclock.lib.receivers.AwakeTestReceiver;

import java.util.Calendar;

/**
 * All AlarmManager work of the app. Every enabled alarm gets its next ring time written into
 * timeM; only the earliest one is armed, as one exact broadcast to AlarmReceiver carrying "_id"
 * and "wanted_start". The "next alarm" notification (id 1) is refreshed at the same time.
 * The callers name the same three jobs in several ways: scheduleAll, rescheduleAll,
 * refreshSchedule, refreshAlarms, reschedule and clearNextAlarm recompute everything;
 * scheduleAlarm, rescheduleAlarm and scheduleNextAlarm are called for one alarm (which may be
 * disabled, or -1) and then do the same; cancelAlarms and cancelAll take the armed alarm back.
 */
public class AlarmScheduler {
	public static final String ALARM_ACTION = "com.pelvanex.alarmclock.ALARM";
	public static final String AWAKE_ACTION = "com.pelvanex.alarmclock.AWAKE";

	private static final int ALARM_REQUEST = 1;
	private static final int AWAKE_REQUEST = 2;
	private static final int SHOW_REQUEST = 3;

	private static final String[] COLUMNS = {"_id", "time", "days", "skips", "sleepertime", "desc"};

	public static void scheduleAll(Context context, AlarmsDatabase db) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Calendar now = Calendar.getInstance();
		// The rows are read first and written after the cursor is closed.
		Cursor c = db.queryEnabled(COLUMNS, null);
		int count = c.getCount();
		long[] ids = new long[count];
		long[] times = new long[count];
		String[] descs = new String[count];
		for (int i = 0; c.moveToNext(); i++) {
			ids[i] = c.getLong(0);
			times[i] = nextRingTime(now, c.getString(1), c.getString(2), c.getLong(3), c.getString(4));
			descs[i] = c.getString(5);
		}
		c.close();

		int first = -1;
		for (int i = 0; i < count; i++) {
			db.setColumn(ids[i], "timeM", String.valueOf(times[i]));
			if (first == -1 || times[i] < times[first])
				first = i;
		}

		if (first == -1) {
			Logger.log("no alarm enabled");
			cancelAlarm(context);
			showNotification(context, prefs, -1, null);
		} else {
			Logger.log("next alarm " + ids[first] + " at " + times[first]);
			armAlarm(context, prefs, ids[first], times[first]);
			showNotification(context, prefs, times[first], descs[first]);
		}
	}

	public static void rescheduleAll(Context context, AlarmsDatabase db) {
		scheduleAll(context, db);
	}

	public static void refreshSchedule(Context context, AlarmsDatabase db) {
		scheduleAll(context, db);
	}

	public static void refreshAlarms(Context context, AlarmsDatabase db) {
		scheduleAll(context, db);
	}

	public static void reschedule(Context context, AlarmsDatabase db) {
		scheduleAll(context, db);
	}

	/**
	 * Called once the ringing alarm's notification is gone, so the next alarm is shown again.
	 */
	public static void clearNextAlarm(Context context, AlarmsDatabase db) {
		scheduleAll(context, db);
	}

	/**
	 * The alarm may have been changed, disabled or deleted, or the id may be -1: its time is
	 * recomputed with all others and the earliest is armed again.
	 */
	public static void scheduleAlarm(Context context, AlarmsDatabase db, long id) {
		Logger.log("scheduling for alarm " + id);
		scheduleAll(context, db);
	}

	public static void rescheduleAlarm(Context context, AlarmsDatabase db, long id) {
		scheduleAlarm(context, db, id);
	}

	public static void scheduleNextAlarm(Context context, AlarmsDatabase db, long id) {
		scheduleAlarm(context, db, id);
	}

	/**
	 * Takes back the armed alarm and its notification. Nothing rings until the next schedule.
	 */
	public static void cancelAlarms(Context context, AlarmsDatabase db) {
		Logger.log("canceling alarms");
		cancelAlarm(context);
		AlarmNotifications.clearAlarmNotification(context, PreferenceManager.getDefaultSharedPreferences(context));
	}

	public static void cancelAll(Context context, AlarmsDatabase db) {
		cancelAlarms(context, db);
	}

	/**
	 * Starts the awake test of alarm id after delayMinutes, for lengthSeconds.
	 */
	public static void postAwakeAlarm(Context context, long id, String desc, int delayMinutes, int lengthSeconds) {
		Intent intent = new Intent(AWAKE_ACTION);
		intent.setClass(context, AwakeTestReceiver.class);
		intent.putExtra("_id", id);
		intent.putExtra("desc", desc);
		intent.putExtra("awLeng", lengthSeconds);
		PendingIntent operation = PendingIntent.getBroadcast(context, AWAKE_REQUEST, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerTime = System.currentTimeMillis() + delayMinutes * 60 * 1000L;
		setExact(getAlarmManager(context), triggerTime, operation);
	}

	/**
	 * A snoozed alarm rings at the next sleepertime ("HH:mm"). Otherwise it rings at the next
	 * time on one of its days (Monday first; none set means once), not before skips. The result
	 * always lies after now.
	 */
	private static long nextRingTime(Calendar now, String time, String days, long skips, String sleeperTime) {
		if (sleeperTime != null && sleeperTime.length() != 0)
			return Utils.getNextAlarmTime(now, sleeperTime, "0000000").getTimeInMillis();
		Calendar base = now;
		if (skips > now.getTimeInMillis()) {
			// One second before the skip end, so a ring exactly at that moment still counts.
			base = Calendar.getInstance();
			base.setTimeInMillis(skips - 1000);
		}
		return Utils.getNextAlarmTime(base, time, days).getTimeInMillis();
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * The same request code and action each time, so arming replaces the previous alarm.
	 */
	private static PendingIntent alarmOperation(Context context, long id, long triggerTime) {
		Intent intent = new Intent(ALARM_ACTION);
		intent.setClass(context, AlarmReceiver.class);
		intent.putExtra("_id", id);
		intent.putExtra("wanted_start", triggerTime);
		return PendingIntent.getBroadcast(context, ALARM_REQUEST, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static void armAlarm(Context context, SharedPreferences prefs, long id, long triggerTime) {
		AlarmManager am = getAlarmManager(context);
		PendingIntent operation = alarmOperation(context, id, triggerTime);
		boolean systemAlarm = Build.VERSION.SDK_INT >= 21 && prefs.getBoolean(context.getString(ResourceIds.notif_system_key),
				Integer.valueOf(context.getString(ResourceIds.notif_system_def)) != 0);
		if (systemAlarm) {
			// The system shows this as the next alarm clock; tapping it opens the app.
			PendingIntent show = null;
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (launch != null)
				show = PendingIntent.getActivity(context, SHOW_REQUEST, launch,
						PendingIntent.FLAG_UPDATE_CURRENT);
			am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, show), operation);
		} else {
			// Setting the same operation again replaces an alarm-clock registration too.
			setExact(am, triggerTime, operation);
		}
	}

	private static void setExact(AlarmManager am, long triggerTime, PendingIntent operation) {
		if (Build.VERSION.SDK_INT >= 23)
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, operation);
		else
			am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, operation);
	}

	private static void cancelAlarm(Context context) {
		PendingIntent operation = alarmOperation(context, -1, -1);
		getAlarmManager(context).cancel(operation);
		operation.cancel();
	}

	/**
	 * Notification id 1 as the notif_* settings ask: nothing when notifications are off; the next
	 * alarm when it lies within the time limit (0 means no limit); otherwise the "not set"
	 * notification, only when notif_show_off is on.
	 */
	private static void showNotification(Context context, SharedPreferences prefs, long triggerTime, String desc) {
		boolean enabled = prefs.getBoolean(context.getString(ResourceIds.notif_enabled_key),
				Integer.valueOf(context.getString(ResourceIds.notif_enabled_def)) != 0);
		if (!enabled) {
			AlarmNotifications.clearAlarmNotification(context, prefs);
			return;
		}
		int limitHours = prefs.getInt(context.getString(ResourceIds.notif_timelimit_key),
				Integer.valueOf(context.getString(ResourceIds.notif_timelimit_def)));
		boolean showOff = prefs.getBoolean(context.getString(ResourceIds.notif_show_off_key),
				Integer.valueOf(context.getString(ResourceIds.notif_show_off_def)) != 0);
		boolean inLimit = limitHours == 0
				|| triggerTime - System.currentTimeMillis() <= limitHours * 60 * 60 * 1000L;
		if (triggerTime != -1 && inLimit)
			AlarmNotifications.showAlarmSetNotification(context, prefs, triggerTime, desc);
		else if (!showOff)
			AlarmNotifications.clearAlarmNotification(context, prefs);
		else if (triggerTime == -1)
			AlarmNotifications.showAlarmNotSetNotification(context, prefs);
		else
			AlarmNotifications.showAlarmNotSetNotification24h(context, prefs, limitHours);
	}
}
