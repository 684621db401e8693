/*
 * Robolectric tests that follow a ringing alarm from the START_ALARM broadcast through the screen
 * it opens. They cover tasks, snooze, dismissal, inactivity, the quit block, and the screens that
 * follow. setUp binds AlarmService and AlarmReceiverService first, because the screens connect to
 * them when created. ring sends the broadcast and idles the looper. It then builds whichever
 * activity the recorded start intent resolves to, and keeps its controller so the next ring can
 * destroy it. Time-based behaviour is driven with later, which moves the looper clock forward.
 * Started activities and sent broadcasts are read back from the application shadow.
 */
package com.pelvanex.alarmclock.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvanex.alarmclock.MainFree;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.challenge.ShakeMethod;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;
import com.pelvanex.alarmclock.lib.receivers.KogDeviceAdminReceiver;
import com.pelvanex.alarmclock.lib.receivers.StartAlarmReceiver;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverService;
import com.pelvanex.alarmclock.lib.services.AlarmService;
import com.pelvanex.alarmclock.lib.services.MusicService;
import com.velvatro.views.DigitalClock;
import com.velvatro.views.SliderLayout;

import com.pelvanex.alarmclock.MainFreeStartTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The ringing alarm screen's jobs, from the START_ALARM broadcast that opens it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreenJobsTest {

	Application app;
	SharedPreferences prefs;
	AlarmsDatabase db;
	AlarmService alarmService;
	ActivityController<? extends Activity> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Stores version 70 before any screen reads it.
		prefs.edit().putInt("version", 70).commit();
		db = AlarmsDatabase.getInstance(app);
		db.deleteAll();
		// Bound before any screen starts, so the screens' bindService reaches these instances.
		// alarmService is kept so job7 can hand it a start command.
		alarmService = bind(app, AlarmService.class);
		bind(app, AlarmReceiverService.class);
	}

	/** Registers the service's own binder for bindService, as the system would hand it on. */
	public static <T extends android.app.Service> T bind(Context app, Class<T> cls) {
		// create() runs onCreate. The binder from onBind is what Robolectric returns to any later
		// bindService for this intent.
		T service = Robolectric.buildService(cls).create().get();
		Intent intent = new Intent(app, cls);
		shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
				service.onBind(intent));
		return service;
	}

	/** A one-off alarm set to the current minute, with snooze 5-30 (default 10) and no tasks. */
	long alarm(String motiv, int freeSnoozes) {
		// The current minute as HH:mm, so the alarm is due now.
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		return db.insertAlarm(now, "Work", motiv, "0000000", "5|0|0|5|noise", true, "0", "00000000",
				"0|0|0|0|0|0|0|0", "0", 10, 5, 30, false, false, freeSnoozes, 0, "00000000", "0|1|2|3|4|5|6|7|0",
				10, 30, 0, false);
	}

	/** Sends START_ALARM as AlarmReceiver does and builds the activity its intent resolves to. */
	AlarmOnScreen ring(long id) throws Exception {
		// The screen that ended before is gone by now.
		if (controller != null)
			controller.pause().stop().destroy();
		// Idling lets the receiver run and record its activity start, which open then consumes.
		app.sendBroadcast(new Intent("com.pelvanex.alarmclock.START_ALARM").putExtra("_id", id));
		idle();
		return open();
	}

	AlarmOnScreen open() throws Exception {
		controller = openStarted(app);
		return (AlarmOnScreen) controller.get();
	}

	/** Builds the activity that the app's next recorded activity start resolves to, as the system starts it. */
	public static ActivityController<? extends Activity> openStarted(Application app) throws Exception {
		// getNextStartedActivity removes the intent from the queue. The package manager resolves
		// it to a class name, so the class built is the one the manifest names, such as
		// AlarmOnScreenWithAd.
		Intent started = shadowOf(app).getNextStartedActivity();
		String name = app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
		// setup runs create, start, resume and makes the window visible.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started).setup();
		idle();
		return screen;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void later(long ms) {
		// Moves the looper clock forward, so delayed posts within ms run, in time order.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** Drags the slider's handle by dy pixels: up snoozes, down closes. */
	static void slide(SliderLayout slider, float dy) {
		// The draggable handle is the slider's last child.
		View handle = slider.getChildAt(slider.getChildCount() - 1);
		long t = SystemClock.uptimeMillis();
		// A press at the origin, then a move by dy, with no lift. Large values like 100000 go past
		// any threshold.
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, dy, 0));
		idle();
	}

	static View find(View view, String text) {
		return MainFreeStartTest.find(view, text);
	}

	static void clickDialog(String text) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		idle();
	}

	/** Long toasts are shown again and again from a thread of their own. */
	static void toasted(String text) throws InterruptedException {
		// Polls up to 40 times at 50 ms, about two seconds, since the toast comes from another
		// thread.
		for (int i = 0; i < 40 && !ShadowToast.showedToast(text); i++)
			Thread.sleep(50);
		assertTrue(text, ShadowToast.showedToast(text));
	}

	Intent broadcast(String action) {
		// Keeps the last matching intent, so the most recent broadcast of that action wins.
		Intent found = null;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (action.equals(i.getAction()))
				found = i;
		return found;
	}

	String started() {
		// Each call consumes one queued start, so consecutive calls walk through starts in order.
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void job1RingingScreenRunsTasksThenCloses() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer must exist before the ring, so the shake task can register for it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Bluetooth starts on, with blocking enabled. The screen should turn it off while ringing
		// and back on afterwards.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		prefs.edit().putBoolean(app.getString(R.string.bluetooth_block_key), true).commit();
		long id = alarm("2|Get up", 0);
		// Math and Shake chosen, one kept at random: Shake is locked, so Math goes.
		db.setColumn(id, "methods", "10000100");
		// Along with r_lock, these are the random-pick columns for the methods mask.
		db.setColumn(id, "r_wums", "1");
		db.setColumn(id, "r_lock", "00000100");
		AlarmOnScreen screen = ring(id);

		assertEquals("com.pelvanex.alarmclock.AlarmOnScreenWithAd", screen.getClass().getName());
		assertEquals("Work", ((TextView) screen.findViewById(IdResources.desc)).getText().toString());
		// The motiv value 2|Get up puts the text Get up in the motivation bar.
		assertEquals("Get up", screen.motivationBar.getText().toString());
		assertEquals(1, screen.methodsLayout.getChildCount());
		assertTrue(screen.currentTask instanceof ShakeMethod);
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// alarmOnID holds the ringing alarm's id until it ends.
		assertEquals(id, prefs.getLong("alarmOnID", -1));

		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A reading of 0 then 40 on every axis is a sudden jolt that counts as a shake and ends
		// the task.
		for (float force : new float[] {0, 40})
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {force, force, force}).build(), accelerometer);
		idle();
		assertEquals(View.GONE, screen.findViewById(IdResources.methodsBar).getVisibility());

		// A large downward drag closes the finished screen.
		slide(screen.sliderView, 100000);
		assertTrue(screen.isFinishing());
		assertEquals(id, broadcast("com.pelvanex.alarmclock.action.alarm_finished")
				.getLongExtra("com.pelvanex.alarmclock.alarm_id", 0));
		// -1 in alarmOnID means no alarm is ringing.
		assertEquals(-1, prefs.getLong("alarmOnID", 0));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
		assertEquals("com.pelvanex.alarmclock.AlarmSumUpScreenWithAd", started());
	}

	@Test
	public void job1TestRunWithButtonsOnlyToasts() throws Exception {
		// Buttons replace the slider, so leftButton is the snooze control.
		prefs.edit().putBoolean(app.getString(R.string.alarmscreen_usebuttons_key), true).commit();
		// Two free snoozes, one already used according to fsnooze_u.
		long id = alarm("", 2);
		db.setColumn(id, "fsnooze_u", "1");
		// A test run passes the alarm's settings in the bundle, not from the stored row.
		Bundle run = new Bundle();
		run.putBoolean("TEST_RUN", true);
		run.putString("desc", "Trial");
		run.putString("sound", "5|0|0|5|noise");
		run.putString("methods", "00000000");
		run.putString("methDiff", "0|0|0|0|0|0|0|0");
		run.putString("motiv", "");
		run.putBoolean("snoozeEnabled", true);
		run.putString("snooze", "0");
		run.putInt("sleeper", 10);
		run.putInt("volume", 10);
		run.putInt("sleeper2", 10);
		run.putString("taskOrder", "0|1|2|3|4|5|6|7|0");
		run.putString("app", "0");
		StartAlarmReceiver.startAlarm(app, id, run);
		AlarmOnScreen screen = open();
		toasted(app.getString(R.string.alarmtest_info));

		screen.leftButton.performClick();
		idle();
		// In a test run, snooze only reports the 10 minutes it would take. It stores no snooze,
		// resets fsnooze_u to 0, sends no snoozed broadcast and starts ExiterAlarmOn.
		toasted(app.getString(R.string.alarmtest_finish) + app.getString(R.string.alarmtest_snooze).replace("$1", "10"));
		assertEquals("", db.getColumn(id, "sleepertime"));
		assertEquals("0", db.getColumn(id, "fsnooze_u"));
		assertNull(broadcast("com.pelvanex.alarmclock.action.alarm_snoozed"));
		assertEquals("com.pelvanex.alarmclock.lib.activities.ExiterAlarmOn", started());
	}

	@Test
	public void job2SnoozePicksMinutesAndPlaysSnoozeMusic() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source reports a length of 60 seconds, so the player can load the created
		// empty files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		long list = PlaylistStore.getInstance(app).insertList("Mix");
		for (String name : new String[] {"One", "Two"}) {
			File file = new File(app.getFilesDir(), name + ".mp3");
			file.createNewFile();
			ContentValues entry = new ContentValues();
			entry.put("name", name);
			entry.put("path", file.getPath());
			entry.put("ord", name.length());
			entry.put("listId", list);
			PlaylistStore.getInstance(app).insertFile(entry);
		}
		long id = alarm("", 0);
		// The snooze setting refers to the playlist just made through its id.
		db.setColumn(id, "snooze", "3|" + list + "|0|7|0");
		AlarmOnScreen screen = ring(id);
		// An upward drag asks for snooze minutes in a dialog.
		slide(screen.sliderView, -100000);
		// The seek bar is the third child of the row whose label shows the default 10 minutes.
		SeekBar bar = (SeekBar) ((ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"10 " + app.getString(R.string.appendix_minutes)).getParent()).getChildAt(2);
		// A max of 25 covers the 5 to 30 minute range, so progress 15 means 5 + 15 = 20 minutes.
		assertEquals(25, bar.getMax());
		bar.setProgress(15);
		clickDialog(app.getString(R.string.btn_ok));

		assertEquals(id, broadcast("com.pelvanex.alarmclock.action.alarm_snoozed")
				.getLongExtra("com.pelvanex.alarmclock.alarm_id", 0));
		String sleeper = db.getColumn(id, "sleepertime");
		// Integer division drops the part minute, so 20 minutes less a few seconds gives 19. The
		// check therefore accepts 19 or 20.
		long minutes = (Long.parseLong(db.getColumn(id, "timeM")) - System.currentTimeMillis()) / 60000;
		assertTrue(sleeper + " in " + minutes, minutes >= 19 && minutes <= 20);
		assertEquals("1", db.getColumn(id, "enabled"));
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertEquals("com.pelvanex.alarmclock.AlarmSumUpScreenWithAd", started());
		// The music player is started right after the sum-up screen, for the same alarm.
		Intent music = shadowOf(app).getNextStartedActivity();
		assertEquals(MusicPlayerScreen.class.getName(), music.getComponent().getClassName());
		assertEquals(id, music.getLongExtra("ALARM", 0));

		// The player screen connects to MusicService, so its binder must be registered first.
		bind(app, MusicService.class);
		MusicPlayerScreen player = Robolectric.buildActivity(MusicPlayerScreen.class, music).setup().get();
		idle();
		View root = player.getWindow().getDecorView();
		// The screen shows the TIME text it was started with.
		assertNotNull(find(root, music.getStringExtra("TIME")));
		assertEquals("One", player.player.getTitle());
		find(root, app.getString(R.string.btn_next)).performClick();
		assertEquals("Two", player.player.getTitle());
		find(root, app.getString(R.string.btn_prev)).performClick();
		assertEquals("One", player.player.getTitle());
		find(root, app.getString(R.string.btn_exit)).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void job3DismissPostsAwakeTestShowsMotivationLaunchesAppAndSumsUp() throws Exception {
		long id = alarm("1|Go!", 0);
		db.setColumn(id, "awake", "1");
		db.setColumn(id, "app", app.getPackageName());
		// A second alarm at 23:59 every day gives the sum-up an alarm later today.
		db.insertAlarm("23:59", "Later", "", "1111111", "5|0|0|5|noise", false, "0", "00000000",
				"0|0|0|0|0|0|0|0", "0", 10, 5, 30, false, false, 0, 0, "00000000", "0|1|2|3|4|5|6|7|0", 10, 30, 0,
				false);
		// An interstitial is due, and the phone is locked.
		prefs.edit().putBoolean("eulaOk", true).putLong("nextInter", 1).commit();
		// Robolectric's restricted input mode makes the keyguard count as locked.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		AlarmOnScreen screen = ring(id);
		slide(screen.sliderView, 100000);

		assertNotNull(broadcast("com.pelvanex.alarmclock.action.alarm_finished"));
		boolean awakeTest = false;
		// Dismissing with awake set arms an AWAKE broadcast, found among all armed alarms.
		for (ShadowAlarmManager.ScheduledAlarm armed : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms())
			awakeTest |= "com.pelvanex.alarmclock.AWAKE".equals(shadowOf(armed.operation).getSavedIntent().getAction());
		assertTrue(awakeTest);
		// The motiv value 1|Go! shows Go! in a dialog. Pressing OK leads on to the sum-up and to
		// the app named in the app column, here MainFree.
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Go!"));
		clickDialog(app.getString(R.string.btn_ok));
		Intent sumUp = shadowOf(app).getNextStartedActivity();
		assertEquals("com.pelvanex.alarmclock.AlarmSumUpScreenWithAd", sumUp.getComponent().getClassName());
		assertEquals(MainFree.class.getName(), started());

		AlarmSumUpScreen summary = (AlarmSumUpScreen) Robolectric
				.buildActivity(Class.forName(sumUp.getComponent().getClassName()).asSubclass(Activity.class), sumUp)
				.setup().get();
		assertEquals(app.getString(R.string.sumup_dismissed), summary.topText.getText().toString());
		assertEquals(app.getString(R.string.sumup_preparing), summary.middleText.getText().toString());
		assertEquals(View.INVISIBLE, summary.bigClock.getVisibility());
		// After four seconds the big clock shows and the next interstitial moves more than a day
		// ahead.
		later(4000);
		assertTrue(prefs.getLong("nextInter", 0) > System.currentTimeMillis() + 86400000L);
		assertEquals(View.VISIBLE, summary.bigClock.getVisibility());
		assertEquals(app.getString(R.string.today), summary.daysText.getText().toString());
		// Still open 13 seconds after the first check, but closed by 15.
		later(9000);
		assertFalse(summary.isFinishing());
		later(2000);
		assertTrue(summary.isFinishing());
	}

	@Test
	public void job4ProximityHeldThreeSecondsTakesAFreeSnooze() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		prefs.edit().putBoolean(app.getString(R.string.prox_snooze_key), true).commit();
		long id = alarm("", 2);
		// The badge shows while a task is left to do.
		db.setColumn(id, "methods", "00000100");
		AlarmOnScreen screen = ring(id);
		ViewGroup badge = (ViewGroup) screen.findViewById(IdResources.freeSnoozes);
		// The badge's second child shows the two free snoozes.
		assertEquals("2", ((TextView) badge.getChildAt(1)).getText().toString());

		Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// A reading of 0 means something is close to the sensor.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0}).build(), proximity);
		// Held near for three seconds, the screen uses a free snooze. fsnooze_u becomes 1 and a
		// snooze time is stored.
		later(3000);
		assertTrue(screen.isFinishing());
		assertNotNull(broadcast("com.pelvanex.alarmclock.action.alarm_fsnoozed"));
		assertEquals("1", db.getColumn(id, "fsnooze_u"));
		assertFalse(db.getColumn(id, "sleepertime").isEmpty());
	}

	@Test
	public void job5InactivitySnoozesThenClosesAtTheMaximum() throws Exception {
		// A 1 minute inactivity delay and at most 2 inactive rings before the alarm gives up.
		prefs.edit().putInt(app.getString(R.string.inactivity_delay_key), 1)
				.putInt(app.getString(R.string.inactivity_max_key), 2).commit();
		long id = alarm("", 0);
		AlarmOnScreen screen = ring(id);
		// One minute without input snoozes the alarm and counts one inactive ring in
		// PREF_INACTIVITES.
		later(60000);
		assertTrue(screen.isFinishing());
		assertEquals(1, prefs.getInt("PREF_INACTIVITES", 0));
		assertNotNull(broadcast("com.pelvanex.alarmclock.action.alarm_snoozed"));
		assertNull(broadcast("com.pelvanex.alarmclock.action.alarm_finished"));

		// ring destroys the previous screen first, as the system would have.
		screen = ring(id);
		later(60000);
		assertTrue(screen.isFinishing());
		// The second inactive ring reaches the maximum. The alarm ends with a toast and a finished
		// broadcast, and the count resets to 0.
		toasted(app.getString(R.string.quit_time_off_text).replace("$1", "1"));
		assertNotNull(broadcast("com.pelvanex.alarmclock.action.alarm_finished"));
		assertEquals(0, prefs.getInt("PREF_INACTIVITES", -1));
	}

	@Test
	public void job7QuitBlockLocksAndBringsTheScreenBack() throws Exception {
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// The app's device admin is active, so the screen is allowed to lock the device.
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, KogDeviceAdminReceiver.class));
		prefs.edit().putBoolean(app.getString(R.string.quitblock_key), true).commit();
		AlarmOnScreen screen = ring(alarm("", 0));
		// The system runs the service the screen started.
		Intent start = shadowOf(app).getNextStartedService();
		while (!start.hasExtra("sound"))
			start = shadowOf(app).getNextStartedService();
		alarmService.onStartCommand(start, 0, 1);
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

		// Losing focus while paused counts as leaving the screen. The device is locked and the
		// alarm screen is asked for again.
		controller.pause().windowFocusChanged(false);
		idle();
		assertTrue(keyguard.isKeyguardLocked());
		assertEquals(app.getString(R.string.app_alarm_receiver_action), shadowOf(app).getNextStartedActivity().getAction());
		// After five minutes the quit block gives up with a toast. From then on no further
		// restarts are made.
		later(5 * 60000);
		toasted(app.getString(R.string.quitblock_quit_toast));
		shadowOf(app).clearNextStartedActivities();
		later(3000);
		assertNull(shadowOf(app).getNextStartedActivity());

		// The quit-block test screen closes after two minutes and records that the test passed.
		ActivityController<QuitBlockTestActivity> test = Robolectric.buildActivity(QuitBlockTestActivity.class).setup();
		later(2 * 60000);
		assertTrue(test.get().isFinishing());
		assertTrue(prefs.getBoolean(app.getString(R.string.quitblock_test_key), false));
	}

	@Test
	public void job8BedclockFromTheMainClockAndAlarmSelection() throws Exception {
		// eulaOk keeps the EULA dialog from covering the main screen.
		prefs.edit().putBoolean("eulaOk", true).commit();
		Activity main = MainFreeStartTest.start();
		clickFirst(main.getWindow().getDecorView(), DigitalClock.class);
		Intent bed = shadowOf(app).getNextStartedActivity();
		assertEquals(BedclockScreen.class.getName(), bed.getComponent().getClassName());
		BedclockScreen clock = Robolectric.buildActivity(BedclockScreen.class, bed).setup().get();
		// The first click on the bedside clock dims it to 0.1, and the second closes it.
		clickFirst(clock.getWindow().getDecorView(), DigitalClock.class);
		assertEquals(0.1f, clock.getWindow().getAttributes().screenBrightness, 0.001f);
		assertFalse(clock.isFinishing());
		clickFirst(clock.getWindow().getDecorView(), DigitalClock.class);
		assertTrue(clock.isFinishing());

		long other = alarm("", 0);
		long left = alarm("", 0);
		// The alarm given as alarmLeft is left out of the list, so only the other one can be
		// picked.
		Intent pick = new Intent(app, AlarmSelectionScreen.class).putExtra("text", "Copy from").putExtra("alarmLeft", left);
		AlarmSelectionScreen selection = Robolectric.buildActivity(AlarmSelectionScreen.class, pick).setup().get();
		ListView list = MainFreeStartTest.first(selection.getWindow().getDecorView(), ListView.class);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
		assertEquals(other, shadowOf(selection).getResultIntent().getLongExtra("com.pelvanex.alarmclock.alarm_id", 0));
	}

	static void clickFirst(View root, Class<? extends View> type) {
		MainFreeStartTest.first(root, type).performClick();
		idle();
	}

	@Test
	public void job1DimmedScreenBrightensSmoothly() throws Exception {
		long id = alarm("", 0);
		// With dim set the screen starts at 0.02 and brightens steadily, about halfway after 12
		// seconds and full by 26.
		db.setColumn(id, "dim", "1");
		AlarmOnScreen screen = ring(id);
		assertEquals(0.02f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
		later(12000);
		assertEquals(0.5f, screen.getWindow().getAttributes().screenBrightness, 0.03f);
		later(14000);
		assertTrue(screen.getWindow().getAttributes().screenBrightness >= 1);
	}

	@Test
	public void job2SnoozeMusicStopsWhenTheSnoozedAlarmRings() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		long id = alarm("", 0);
		// The last field of the snooze setting is the title the player then shows.
		db.setColumn(id, "snooze", "5|1|true|7|Noise");
		// No range: the default minutes at once.
		db.setColumn(id, "volume", "10");
		db.setColumn(id, "sleeper2", "10");
		AlarmOnScreen screen = ring(id);
		slide(screen.sliderView, -100000);
		assertEquals("com.pelvanex.alarmclock.AlarmSumUpScreenWithAd", started());
		Intent music = shadowOf(app).getNextStartedActivity();
		bind(app, MusicService.class);
		MusicPlayerScreen player = Robolectric.buildActivity(MusicPlayerScreen.class, music).setup().get();
		idle();
		assertEquals("Noise", player.player.getTitle());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Firing the armed snooze alarm rings the alarm again. That closes the player, clears its
		// player field and starts a screen for the same id.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		assertTrue(player.isFinishing());
		assertNull(player.player);
		assertEquals(id, shadowOf(app).getNextStartedActivity().getLongExtra("_id", 0));
	}
}
