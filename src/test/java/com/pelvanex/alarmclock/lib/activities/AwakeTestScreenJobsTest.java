/*
 * Robolectric tests of the awake screen. In the first test, postAwakeAlarm schedules an alarm
 * whose PendingIntent is fired by hand, and the screen is built from the intent that the receiver
 * starts. They check the countdown, the vibration, the music player and the brightness changes.
 * They also check what the screen starts when the countdown or a slide ends it, and the dialog it
 * shows when it was started with no alarm.
 */
package com.pelvanex.alarmclock.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverService;
import com.pelvanex.alarmclock.lib.services.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The awake test after an alarm: AlarmScheduler's alarm, AwakeTestReceiver, then the screen. */
@RunWith(RobolectricTestRunner.class)
public class AwakeTestScreenJobsTest {

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Binds the receiver and music services before each test, through AlarmScreenJobsTest's
		// helper.
		AlarmScreenJobsTest.bind(app, AlarmReceiverService.class);
		AlarmScreenJobsTest.bind(app, MusicService.class);
	}

	@Test
	public void countdownToZeroStartsTheAlarmAgain() throws Exception {
		// Vibration is turned on and a music setting is stored for the awake screen, so the screen
		// can start both.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.awake_vibrate_key), true)
				.putString(app.getString(R.string.awake_music_key), "5|0|0|5|noise").commit();
		AlarmScheduler.postAwakeAlarm(app, 7, "Work", 10, 3);
		// Sends the scheduled alarm's PendingIntent at once, as the alarm manager would when it
		// fires. Idling then lets the receiver start the screen.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		AlarmScreenJobsTest.idle();
		Intent test = shadowOf(app).getNextStartedActivity();
		AwakeTestScreen screen = Robolectric.buildActivity(AwakeTestScreen.class, test).setup().get();
		// The last argument to postAwakeAlarm, 3, is the number shown on the button.
		assertNotNull(AlarmScreenJobsTest.find(screen.getWindow().getDecorView(),
				app.getString(R.string.awake_button_text).replace("$1", "3")));
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertNotNull(screen.musicPlayer);
		float brightness = screen.getWindow().getAttributes().screenBrightness;
		AlarmScreenJobsTest.later(300);
		// Brightness changes within the first 300 ms, so the screen is fading its brightness.
		assertNotEquals(brightness, screen.getWindow().getAttributes().screenBrightness, 0.001f);

		AlarmScreenJobsTest.later(3000);
		assertTrue(screen.isFinishing());
		// When the countdown ends, ExiterAwakeTest is started first, and then the alarm is started
		// again for id 7, marked AWAKE_TEST.
		assertEquals(ExiterAwakeTest.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Intent alarm = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getString(R.string.app_alarm_receiver_action), alarm.getAction());
		assertEquals(7, alarm.getLongExtra("_id", 0));
		assertTrue(alarm.getBooleanExtra("AWAKE_TEST", false));
	}

	@Test
	public void withoutAlarmTheEndOnlySaysSo() {
		// With awLeng 2 and no alarm id, the end after two seconds only shows a dialog, and OK
		// closes the screen.
		AwakeTestScreen screen = Robolectric
				.buildActivity(AwakeTestScreen.class, new Intent(app, AwakeTestScreen.class).putExtra("awLeng", 2)).setup()
				.get();
		AlarmScreenJobsTest.later(2000);
		assertNotNull(AlarmScreenJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				app.getString(R.string.awake_alarmtest_now)));
		AlarmScreenJobsTest.clickDialog(app.getString(R.string.btn_ok));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void slidingTheHandleEndsTheTest() {
		AwakeTestScreen screen = Robolectric.buildActivity(AwakeTestScreen.class).setup().get();
		AlarmScreenJobsTest.slide(screen.slider, 100000);
		assertTrue(screen.isFinishing());
		AlarmScreenJobsTest.later(60000);
		assertEquals(ExiterAwakeTest.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Even a minute later nothing is started after ExiterAwakeTest, so a slide does not ring
		// the alarm again.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
