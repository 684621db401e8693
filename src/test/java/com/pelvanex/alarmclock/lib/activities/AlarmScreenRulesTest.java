/*
 * Robolectric tests of rules the alarm screen keeps: which tasks it keeps and in what order,
 * skipping a task that cannot be built, snoozing, counting free snoozes, closing after inactivity,
 * and how the summary screen names the next alarm's day. The tests borrow an AlarmScreenJobsTest
 * instance for its app, preferences, database and helpers, which ring alarms and drive the screen.
 * The private orderTasks is reached by reflection, and its result is read back from the screen's
 * taskList.
 */
package com.pelvanex.alarmclock.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import com.pelvanex.alarmclock.AlarmSumUpScreenWithAd;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.challenge.ShakeMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/** The rules under the alarm screen's jobs. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreenRulesTest {

	/**
	 * A fresh AlarmScreenJobsTest per test supplies app, prefs, db and the alarm and ring helpers,
	 * so its own setUp must run before each test here.
	 */
	AlarmScreenJobsTest host = new AlarmScreenJobsTest();

	@Before
	public void setUp() {
		host.setUp();
	}

	/**
	 * Passes the method mask, order string, count and lock mask to the private orderTasks, then
	 * copies taskList so a later call cannot change the list already returned.
	 */
	List<Integer> order(AlarmOnScreen screen, String methods, String order, int count, String locks) throws Exception {
		Method orderTasks = AlarmOnScreen.class.getDeclaredMethod("orderTasks", String.class, String.class, int.class,
				String.class);
		orderTasks.setAccessible(true);
		orderTasks.invoke(screen, methods, order, count, locks);
		return new ArrayList<Integer>(screen.taskList);
	}

	@Test
	public void orderTasksDropsUnlockedAtRandomShufflesAndPins() throws Exception {
		AlarmOnScreen screen = host.ring(host.alarm("", 0));
		// The kept tasks are shuffled, so twenty rounds make a wrong pick much more likely to show
		// up than a single run would.
		for (int i = 0; i < 20; i++) {
			// All eight methods are on, three places are asked for, and methods 0 and 7 are
			// locked, so three are kept and both locked ones are among them.
			List<Integer> kept = order(screen, "11111111", "0|1|2|3|4|5|6|7|0", 3, "10000001");
			assertEquals(3, kept.size());
			assertTrue(kept.contains(0) && kept.contains(7));
			// More locks than places: only locked ones stay.
			kept = order(screen, "11110000", "0|1|2|3|4|5|6|7|0", 2, "11100000");
			assertEquals(2, kept.size());
			assertTrue(Arrays.asList(0, 1, 2).containsAll(kept));
			// Shuffled, then position 0 pinned to the order's first entry, method 3.
			kept = order(screen, "11110000", "3|1|0|2|4|5|6|7|1|0", 0, "00000000");
			assertEquals(3, (int) kept.get(0));
			assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3)), new HashSet<Integer>(kept));
		}
		// With no count and no locks, the three enabled methods 1, 2 and 3 come back in the order
		// string's order, 3 then 1 then 2, with no shuffle.
		assertEquals(Arrays.asList(3, 1, 2), order(screen, "01110000", "3|1|0|2|4|5|6|7|0", 0, "00000000"));
		// A count of 5 is above the three enabled methods, so all three are kept, in the order
		// string's order.
		assertEquals(Arrays.asList(1, 2, 3), order(screen, "01110000", "0|1|2|3|4|5|6|7|0", 5, "00000000"));
	}

	@Test
	public void aTaskFailingInItsConstructorIsSkipped() throws Exception {
		SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is added so the shake task at method 5 can be built.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The range stored for method 0 cannot be read as a range, so of the two enabled methods
		// in 10000100 only method 5 is left.
		host.prefs.edit().putString(host.app.getString(R.string.mathmethod_range_key) + 0, "no range").commit();
		long id = host.alarm("", 0);
		host.db.setColumn(id, "methods", "10000100");
		AlarmOnScreen screen = host.ring(id);
		assertEquals(Arrays.asList(5), screen.taskList);
		assertTrue(screen.currentTask instanceof ShakeMethod);
		// The surviving task becomes the current one and is attached to contentLayout.
		assertEquals(screen.contentLayout, screen.currentTask.getParent());
	}

	@Test
	public void snoozeWithoutRangeSnoozesAtOnceForTheDefault() throws Exception {
		long id = host.alarm("", 0);
		host.db.setColumn(id, "volume", "10");
		// sleeper2 is the snooze length that the slider label shows, which is why "$1" is replaced
		// by 10.
		host.db.setColumn(id, "sleeper2", "10");
		AlarmOnScreen screen = host.ring(id);
		assertNotNull(AlarmScreenJobsTest.find(screen.sliderView,
				host.app.getString(R.string.alarm_on_screen_snooze).replace("$1", "10")));
		Calendar at = Calendar.getInstance();
		// Sliding far to the left snoozes, and with no snooze range set no dialog opens to ask for
		// a length.
		AlarmScreenJobsTest.slide(screen.sliderView, -100000);
		assertNull(ShadowDialog.getLatestDialog());
		// The stored time is rounded to the nearest minute: at 07:00:45 a ten-minute snooze gives
		// 07:11, and at 07:00:10 it gives 07:10.
		at.add(Calendar.MINUTE, at.get(Calendar.SECOND) >= 30 ? 11 : 10);
		assertEquals(new SimpleDateFormat("HH:mm").format(at.getTime()), host.db.getColumn(id, "sleepertime"));
	}

	@Test
	public void freeSnoozesAreCountedAndResetByAPlainEnd() throws Exception {
		host.prefs.edit().putBoolean(host.app.getString(R.string.longpress_snooze_key), true).commit();
		SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		long id = host.alarm("", 1);
		host.db.setColumn(id, "methods", "00000100");
		AlarmOnScreen screen = host.ring(id);
		// With long-press snooze on, a long press on the main layout uses a free snooze and raises
		// fsnooze_u from 0 to 1.
		screen.mainLayout.performLongClick();
		AlarmScreenJobsTest.idle();
		assertEquals("1", host.db.getColumn(id, "fsnooze_u"));

		screen = host.ring(id);
		// After that one use the free-snooze row holds no children, and the long press is no
		// longer handled.
		assertEquals(0, ((ViewGroup) screen.findViewById(IdResources.freeSnoozes)).getChildCount());
		assertFalse(screen.mainLayout.performLongClick());
		assertEquals("1", host.db.getColumn(id, "fsnooze_u"));
		screen.onFinished();
		// Ending the alarm normally, by finishing the task and sliding right, sets the used count
		// back to 0.
		AlarmScreenJobsTest.slide(screen.sliderView, 100000);
		assertEquals("0", host.db.getColumn(id, "fsnooze_u"));
	}

	@Test
	public void inactivityClosesWithSnoozeOffOrPastTheMaximum() throws Exception {
		// The inactivity delay is 1, so one minute of idle clock is enough to close the screen.
		host.prefs.edit().putInt(host.app.getString(R.string.inactivity_delay_key), 1).commit();
		long id = host.alarm("", 0);
		host.db.setColumn(id, "snoozeEnabled", "0");
		AlarmOnScreen screen = host.ring(id);
		AlarmScreenJobsTest.later(60000);
		assertTrue(screen.isFinishing());
		assertNotNull(host.broadcast("com.pelvanex.alarmclock.action.alarm_finished"));
		// Closing this way leaves sleepertime empty, so no snooze time was set.
		assertEquals("", host.db.getColumn(id, "sleepertime"));

		// A count above a lowered maximum closes too.
		host.prefs.edit().putInt("PREF_INACTIVITES", 5).commit();
		screen = host.ring(host.alarm("", 0));
		AlarmScreenJobsTest.later(60000);
		assertTrue(screen.isFinishing());
		assertNull(host.broadcast("com.pelvanex.alarmclock.action.alarm_snoozed"));

		// Any task result stops the timeout.
		screen = host.ring(host.alarm("", 0));
		// Any task result, even 0, stops the inactivity timeout.
		screen.onResult(0);
		AlarmScreenJobsTest.later(60000);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void sumUpNamesTheDayOfTheNextAlarm() {
		String[] days = host.app.getResources().getStringArray(R.array.days_of_week);
		long id = host.alarm("", 0);
		int[] ahead = {0, 1, 3, 9};
		for (int n : ahead) {
			Calendar next = Calendar.getInstance();
			next.add(Calendar.DAY_OF_MONTH, n);
			host.db.setColumn(id, "timeM", String.valueOf(next.getTimeInMillis()));
			AlarmSumUpScreen summary = Robolectric
					.buildActivity(AlarmSumUpScreenWithAd.class, new Intent().putExtra("desc", "Work")).setup().get();
			// The array starts on Monday: Calendar.SUNDAY is 1, and (1 + 5) % 7 gives 6;
			// Calendar.MONDAY is 2, and (2 + 5) % 7 gives 0.
			String day = days[(next.get(Calendar.DAY_OF_WEEK) + 5) % 7];
			// Zero days ahead reads as today and one day as tomorrow. Two to six days give the
			// weekday name, and nine days give the weekday plus the next-after text with 9 put in.
			String expected = n == 0 ? host.app.getString(R.string.today) : n == 1 ? host.app.getString(R.string.tomorrow)
					: n < 7 ? day : day + " " + host.app.getString(R.string.sumup_next_after).replace("$1", "9");
			assertEquals(expected, summary.daysText.getText().toString());
			assertEquals(View.VISIBLE, summary.bigClock.getVisibility());
		}
		// Seen in the evening, as the clock is put at about 20:00, an alarm at 07:00 is tomorrow.
		TimeZone zone = TimeZone.getDefault();
		// Picks a GMT zone in which the local hour is 20. At 10 UTC the offset is +10. At 3 UTC,
		// 17 is over 14 and becomes -7, and 3 - 7 wraps to 20.
		int offset = 20 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		offset = offset > 14 ? offset - 24 : offset;
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "" : "+") + offset));
		try {
			Calendar morning = Calendar.getInstance();
			morning.add(Calendar.DAY_OF_MONTH, 1);
			morning.set(Calendar.HOUR_OF_DAY, 7);
			morning.set(Calendar.MINUTE, 0);
			morning.set(Calendar.SECOND, 0);
			morning.set(Calendar.MILLISECOND, 0);
			host.db.setColumn(id, "timeM", String.valueOf(morning.getTimeInMillis()));
			AlarmSumUpScreen summary = Robolectric.buildActivity(AlarmSumUpScreenWithAd.class).setup().get();
			assertEquals(host.app.getString(R.string.tomorrow), summary.daysText.getText().toString());
		} finally {
			// Restores the default zone so later tests do not run in the shifted zone.
			TimeZone.setDefault(zone);
		}
		// Once the alarm is disabled there is no next alarm, so the summary says so and hides the
		// big clock.
		host.db.setEnabled(id, false);
		AlarmSumUpScreen summary = Robolectric.buildActivity(AlarmSumUpScreenWithAd.class).setup().get();
		assertEquals(host.app.getString(R.string.sumup_no_next), summary.daysText.getText().toString());
		assertEquals(View.INVISIBLE, summary.bigClock.getVisibility());
	}
}
