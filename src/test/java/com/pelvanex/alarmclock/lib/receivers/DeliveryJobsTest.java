/*
 * Follows alarm delivery under Robolectric, from a scheduled or sent broadcast to the screen or
 * service it starts. Alarms are stored in the database singleton and armed through AlarmScheduler
 * on the shadow AlarmManager; fire() sets off the next armed one, and other tests send broadcasts
 * directly. Each check then reads the next started activity or service, the latest wake lock, the
 * scheduled alarms or the database. Every broadcast is followed by idle(), so its receivers have
 * finished before the checks run. Started intents are consumed as they are read, so each test
 * reads them in start order.
 */
package com.pelvanex.alarmclock.lib.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.pelvanex.alarmclock.lib.SchedulerJobsTest;
import com.pelvanex.alarmclock.lib.activities.AlarmScreenJobsTest;
import com.pelvanex.alarmclock.lib.AlarmCleanup;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.activities.AwakeTestScreen;
import com.pelvanex.alarmclock.lib.databases.AlarmsContentProvider;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.services.AlarmEnableService;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverConnection;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverService;
import com.pelvanex.alarmclock.lib.services.PhoneStateChangeListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;


/** Delivery: from the AlarmManager broadcast, or a system or outside broadcast, to the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {

	/**
	 * The action carried by the intent that opens the alarm screen.
	 */
	static final String SCREEN = "com.pelvanex.alarmclock.ALARM_ON_SCREEN";

	Application app;
	SharedPreferences prefs;
	AlarmsDatabase db;
	ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The database is a singleton, so the deleteAll below clears the same object that the
		// receivers use.
		db = AlarmsDatabase.getInstance(app);
		// The app's stores are singletons that outlive a test.
		db.deleteAll();
		AlarmCleanup.release();
		alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
	}

	/** An enabled one-off alarm minutes from now. */
	long alarm(int minutes) {
		// The alarm row is built by the scheduler tests' helper; the id returned is its database
		// row id.
		long id = SchedulerJobsTest.alarm(db, minutes);
		db.setEnabled(id, true);
		return id;
	}

	/** Lets the armed broadcast go off, as the AlarmManager does at its time. */
	void fire() {
		// Fires only the earliest armed alarm, so each test arms the alarm it means to fire before
		// calling this.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent startedScreen() {
		return shadowOf(app).getNextStartedActivity();
	}

	void callState(int state, String extra) {
		// The shadow call state is always set. The phone-state broadcast is sent only when an
		// extra is given, so with null a receiver learns of the call only by reading the state.
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setCallState(state);
		if (extra != null) {
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra));
			idle();
		}
	}

	@Test
	public void armedBroadcastEndsTheRunningScreenAndOpensTheAlarmScreen() {
		long id = alarm(2);
		AlarmScheduler.scheduleAll(app, db);
		AlarmScreenJobsTest.bind(app, AlarmReceiverService.class);
		final int[] ended = { 0 };
		// Counts each callback the connection gets; one firing must end the running screen exactly
		// once.
		AlarmReceiverConnection.bind(app, () -> ended[0]++);
		idle();

		fire();
		assertEquals(1, ended[0]);
		Intent screen = startedScreen();
		assertEquals(SCREEN, screen.getAction());
		assertEquals(id, screen.getLongExtra("_id", -1));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The firing also takes a wake lock and keeps holding it.
		assertTrue(lock != null && lock.isHeld());
	}

	@Test
	public void onlyABroadcastWithin15MinutesOfItsTimeRings() {
		long id = alarm(60);
		long now = System.currentTimeMillis();
		// A wanted start 16 minutes in the past starts no screen; instead the alarm is armed again
		// at the time stored in its timeM column.
		app.sendBroadcast(new Intent(AlarmScheduler.ALARM_ACTION).putExtra("_id", id).putExtra("wanted_start", now - 16 * 60000L));
		idle();
		assertNull(startedScreen());
		assertEquals(Long.parseLong(db.getColumn(id, "timeM")), alarms.peekNextScheduledAlarm().triggerAtTime);

		// At 14 minutes in the past, the same broadcast opens the screen.
		app.sendBroadcast(new Intent(AlarmScheduler.ALARM_ACTION).putExtra("_id", id).putExtra("wanted_start", now - 14 * 60000L));
		idle();
		assertEquals(id, startedScreen().getLongExtra("_id", -1));
	}

	@Test
	public void duringACallTheAlarmIsHeldUntilTheCallEndsAndAnAwakeTestDoesNotReplaceIt() {
		long id = alarm(2);
		AlarmScheduler.scheduleAll(app, db);
		callState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		fire();
		// During a call no screen opens; instead the phone state service is started to hold the
		// alarm.
		assertNull(startedScreen());
		Intent held = shadowOf(app).getNextStartedService();
		assertEquals(PhoneStateChangeListenerService.class.getName(), held.getComponent().getClassName());
		// Robolectric only records service starts, so the service is created and given the held
		// start by hand.
		PhoneStateChangeListenerService hold = Robolectric.buildService(PhoneStateChangeListenerService.class, held)
				.create().startCommand(0, 1).get();
		// An awake test due in the same call comes with a lower priority.
		app.sendBroadcast(new Intent(AlarmScheduler.AWAKE_ACTION).putExtra("_id", 99L).putExtra("awLeng", 30));
		idle();
		// The start that the awake broadcast produced is handed to the running service as its
		// second command.
		hold.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);

		// The idle broadcast ends the call, and the held alarm, not the awake test, opens its
		// screen.
		callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
		Intent screen = startedScreen();
		assertEquals(SCREEN, screen.getAction());
		assertEquals(id, screen.getLongExtra("_id", -1));
	}

	@Test
	public void awakeTestAlarmOpensTheAwakeTestUnlessAnAlarmRings() {
		AlarmScheduler.postAwakeAlarm(app, 7, "Work", 5, 30);
		ShadowAlarmManager.ScheduledAlarm awake = alarms.peekNextScheduledAlarm();
		// Arming 5 minutes ahead must give a trigger time within 5 s of now plus 5 × 60000 ms.
		assertTrue(Math.abs(awake.triggerAtTime - System.currentTimeMillis() - 5 * 60000L) < 5000);
		fire();
		Intent test = startedScreen();
		assertEquals(AwakeTestScreen.class.getName(), test.getComponent().getClassName());
		assertEquals(7, test.getLongExtra("_id", -1));
		assertEquals("Work", test.getStringExtra("desc"));
		assertEquals(30, test.getIntExtra("awLeng", -1));

		// With an alarm marked as ringing, the awake test firing starts no screen.
		prefs.edit().putLong("alarmOnID", 3).commit();
		AlarmScheduler.postAwakeAlarm(app, 7, "Work", 5, 30);
		fire();
		assertNull(startedScreen());
	}

	@Test
	public void bootRestartsTheRingingAlarmOrReschedulesAndAZoneChangeReschedules() {
		long id = alarm(60);
		// A stored ringing alarm id at boot opens its screen again, marked as started by boot,
		// with nothing scheduled.
		prefs.edit().putInt("version", 75).putLong("alarmOnID", id).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent screen = startedScreen();
		assertEquals(SCREEN, screen.getAction());
		assertEquals(id, screen.getLongExtra("_id", -1));
		assertEquals("Boot", screen.getStringExtra("STARTED_BY"));
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// Replacing the package arms the stored alarm again.
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		idle();
		assertEquals(id, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getLongExtra("_id", -1));

		// The zone is the same as stored: nothing to do; another one: rescheduled.
		AlarmScheduler.cancelAlarms(app, db);
		prefs.edit().putString("TIMEZONE", java.util.TimeZone.getDefault().getID()).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		idle();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		prefs.edit().putString("TIMEZONE", "Pacific/Kiritimati").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		idle();
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void otherAppsEnableAOneOffAlarmAndQueryTheAlarms() {
		long id = alarm(60);
		// The alarm is disabled and set to repeat before the outside request is sent.
		db.updateById(id, new String[] { "enabled", "days" }, new String[] { "0", "1111100" });
		app.sendBroadcast(new Intent("com.pelvanex.alarmclock.action.enable_alarm")
				.putExtra("com.pelvanex.alarmclock.alarm_id", id)
				.putExtra("com.pelvanex.alarmclock.alarm_time_hour", 6)
				.putExtra("com.pelvanex.alarmclock.alarm_time_minute", 5));
		idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AlarmEnableService.class.getName(), start.getComponent().getClassName());
		// The enable service is started by hand from its recorded start.
		Robolectric.buildService(AlarmEnableService.class, start).create().startCommand(0, 1);
		assertEquals("06:05", db.getTime(id));
		// The requested time is stored zero-padded and every day is cleared, so the alarm becomes
		// a one-off; it is then armed.
		assertEquals("0000000", db.getColumn(id, "days"));
		assertEquals(id, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getLongExtra("_id", -1));

		// The provider is set up under its authority, so the content resolver query reaches it.
		Robolectric.setupContentProvider(AlarmsContentProvider.class, "com.pelvanex.alarmclock.alarms");
		Cursor c = app.getContentResolver().query(Uri.parse("content://com.pelvanex.alarmclock.alarms/alarms"),
				new String[] { "time", "enabled" }, "_id=?", new String[] { String.valueOf(id) }, null);
		assertTrue(c.moveToFirst());
		assertEquals("06:05", c.getString(0));
		assertEquals(1, c.getInt(1));
		c.close();
	}
}
