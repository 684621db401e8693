/*
 * Checks the rules behind the main screen's jobs by calling AlarmHelper, Utils and MainFragment
 * directly instead of through clicks. It covers list ordering, quick add from a deleted source,
 * timer rounding, skipping to the next day, and the "|"-separated id lists used for barcode links.
 * Each test starts from an empty alarm table and seeds rows with MainScreenJobsTest.insertAlarm.
 */
package com.pelvanex.alarmclock.lib.barcode;

import static com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest.insertAlarm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.SettingsSelection;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.velvatro.util.Utils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	private final AlarmsDatabase db = AlarmsDatabase.getInstance(context);

	@Before
	public void acceptEulaAndClear() {
		prefs.edit().putBoolean("eula", true).putBoolean("eulaOk", true).putInt("version", 75).commit();
		db.deleteAll();
	}

	/**
	 * Starts the app and casts the main fragment so its methods can be called directly, bypassing
	 * dialogs.
	 */
	private MainFragment mainScreen() {
		return (MainFragment) ((a.a.a.a.r) MainFreeStartTest.start()).f().a(IdResources.fragment_main);
	}

	private String descs() {
		// Goes through AlarmHelper.queryAlarms, which applies the alarms_order_key preference;
		// db.queryAll does not, so it could not test ordering.
		Cursor c = AlarmHelper.queryAlarms(context, db, prefs, new String[] { "desc" }, null);
		String all = "";
		while (c.moveToNext())
			all += c.getString(0) + ";";
		c.close();
		return all;
	}

	@Test
	public void listOrderFollowsAlarmsOrder() {
		long late = insertAlarm(context, "21:00", "Late", "1111111");
		insertAlarm(context, "06:00", "Early", "1111111");
		insertAlarm(context, "12:00", "Noon", "1111111");
		db.setEnabled(late, false);
		String key = context.getString(ResourceIds.alarms_order_key);
		// With no order key the rows come in insertion order, and the disabled Late stays first.
		assertEquals("Late;Early;Noon;", descs());
		prefs.edit().putString(key, "1").commit();
		assertEquals("Early;Noon;Late;", descs());
		prefs.edit().putString(key, "2").commit();
		// Order "2" moves disabled alarms last, but the order of the two enabled ones is not
		// fixed; both "Early;Noon;Late;" and "Noon;Early;Late;" are 16 characters long.
		assertTrue(descs().length() == 16 && descs().endsWith(";Late;"));
	}

	@Test
	public void quickAddCopyingFromAnAlarmThatIsGoneAddsNoAlarm() {
		long gone = insertAlarm(context, "06:00", "Gone", "1111111");
		db.deleteAll();
		// The copy source id no longer exists, so quickCreate returns -1 and writes no row.
		assertEquals(-1, AlarmHelper.quickCreate(context, db, prefs, "07:00", "New", "1111111", gone, new SettingsSelection(context)));
		assertEquals("", descs());
	}

	private static String inMinutes(int minutes) {
		Calendar due = Calendar.getInstance();
		// Rounds to the nearest minute: at 10:00:45, inMinutes(75) adds 76 minutes and gives
		// "11:16".
		due.add(Calendar.MINUTE, minutes + (due.get(Calendar.SECOND) > 30 ? 1 : 0));
		return Utils.formatTime24h(due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE));
	}

	@Test
	public void timerIsDueAfterTheDurationRoundedToTheMinute() {
		MainFragment main = mainScreen();
		String before = inMinutes(75);
		// Computing the due time before and after the call lets the assertion pass even if a
		// minute boundary falls between them.
		main.createTimer(-1, 1, 15);
		String after = inMinutes(75);
		Cursor c = db.queryAll(new String[] { "time", "desc", "days", "enabled" });
		c.moveToFirst();
		String timer = c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getInt(3);
		c.close();
		assertTrue(timer, timer.equals(before + "|[T] |0000000|1") || timer.equals(after + "|[T] |0000000|1"));
	}

	@Test
	public void skipToTomorrowSkipsTheNextRingAndThenTheOneAfter() {
		long id = insertAlarm(context, "07:00", "Daily", "1111111");
		Calendar midnight = Calendar.getInstance();
		// midnight after the next 07:00
		midnight.add(Calendar.DATE, midnight.get(Calendar.HOUR_OF_DAY) < 7 ? 1 : 2);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		MainFragment main = mainScreen();
		main.skipToTomorrow(id);
		assertEquals(midnight.getTimeInMillis(), Long.parseLong(db.getColumn(id, "skips")));
		// A second skip moves the skip mark one more day, past the ring after the next one.
		main.skipToTomorrow(id);
		midnight.add(Calendar.DATE, 1);
		assertEquals(midnight.getTimeInMillis(), Long.parseLong(db.getColumn(id, "skips")));
	}

	@Test
	public void barcodeLinkListsLoseRemovedAndMissingIds() {
		assertEquals("3|7", AlarmHelper.removeFromList("3|5|7", "5"));
		assertEquals("5|7", AlarmHelper.removeFromList("3|5|7", "3"));
		assertEquals("3|5", AlarmHelper.removeFromList("3|5|7", "7"));
		// Entries are matched whole: "3" does not remove "13", and removing the only entry gives
		// null rather than an empty string.
		assertEquals("13|5", AlarmHelper.removeFromList("13|5", "3"));
		assertNull(AlarmHelper.removeFromList("5", "5"));

		BarcodeStore store = BarcodeStore.getInstance(context);
		store.deleteAllCodes();
		ContentValues code = new ContentValues();
		code.put("_id", 4);
		code.put("code", "444");
		code.put("desc", "Four");
		code.put("enabled", false);
		code.put("order_key", 0);
		// Code 4 is stored disabled, yet it is still kept at 491, so pruning depends only on
		// whether the id exists; 9 is dropped, and when nothing remains both results are null.
		store.insertCode(code);
		assertArrayEquals(new String[] { "4", "4" }, AlarmHelper.pruneMissingIds(store, "4|9", "4|9"));
		assertArrayEquals(new String[] { null, null }, AlarmHelper.pruneMissingIds(store, "9", "9"));
	}

	@Test
	public void copyNamesGetANumberedSuffix() {
		assertEquals("x(2)", Utils.incrementCopySuffix("x"));
		assertEquals("x(3)", Utils.incrementCopySuffix("x(2)"));
	}
}
