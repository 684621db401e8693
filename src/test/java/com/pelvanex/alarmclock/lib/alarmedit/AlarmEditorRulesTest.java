/*
 * Drives the alarm editor fragment inside a Robolectric main screen, against the real alarm
 * database and barcode store, and checks that values come back as they were stored. Helpers insert
 * alarms with richAlarm or plainAlarm, open the editor by id or by argument bundle through edit,
 * and read state back as strings through row and links. Each test relies on start having emptied
 * the tables first. Each UI step is followed by idle so queued work runs before the database is
 * read.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import static com.pelvanex.alarmclock.lib.alarmedit.AlarmEditorJobsTest.dialog;
import static com.pelvanex.alarmclock.lib.alarmedit.AlarmEditorJobsTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.SettingType;
import com.pelvanex.alarmclock.lib.SettingsSelection;
import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.velvatro.batch.SkipDialog;
import com.velvatro.views.RangeSeekBar;

/** The rules under the alarm editor: stored strings, copies, the last-alarm record, snooze limits. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	private final AlarmsDatabase db = AlarmsDatabase.getInstance(context);
	private final BarcodeStore codes = BarcodeStore.getInstance(context);
	/**
	 * Used as the skip argument of the rich alarm and of the last-alarm record, so those carry a
	 * non-zero value where plainAlarm passes 0L.
	 */
	private final long skip = SkipDialog.getStartOfDayMillis(1);
	private Activity activity;

	/**
	 * Column names read by row(). GROUPS holds indexes into this array, so index 6 is methDiff,
	 * and its empty group leaves that column to the barcode assertions.
	 */
	private static final String[] COLUMNS = { "desc", "time", "days", "skips", "sound", "methods", "methDiff", "motiv",
			"vibrate", "snoozeEnabled", "snooze", "sleeper", "volume", "sleeper2", "fsnooze_s", "awake", "awDelay", "awLeng",
			"dim", "taskOrder", "r_wums", "r_lock", "app" };
	// columns of each SettingType, in its order (methDiff is checked with the barcodes below)
	private static final int[][] GROUPS = { { 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 }, {}, { 7 }, { 8 },
			{ 9, 10, 11, 12, 13, 14 }, { 15, 16, 17 }, { 18, 19, 20, 21, 22 } };

	@Before
	public void start() {
		// Puts the same preference values, an empty alarms table and no barcode links in place
		// before each test, then launches the main screen that edit() shows the editor in.
		prefs.edit().putBoolean("eula", true).putBoolean("eulaOk", true).putInt("version", 75).commit();
		db.deleteAll();
		codes.deleteAllLinks();
		activity = MainFreeStartTest.start();
	}

	/** An alarm whose every setting differs from the defaults. */
	private long richAlarm(String desc) {
		return db.insertAlarm("06:45", desc, "3|Up+Dnow", "1010101", "5|1|true|7|Loud noise 2", false, "5|3|false|4|Loud noise 4",
				"10111001", "2|3|2|1|3|7|2|0", context.getPackageName(), 5, 3, 9, true, true, 4, 2, "01000010",
				"3|1|0|2|4|5|6|7|1|2|5", 7, 45, skip, false);
	}

	private long plainAlarm(String desc) {
		return db.insertAlarm("9:10", desc, "1|", "0000011", "0||0|5|0", true, "0||0|5|0", "00000000", "1|1|1|1|1|1|1|1",
				"0", 10, 10, 10, false, false, 1, 0, "00000000", "0|1|2|3|4|5|6|7|0", 5, 60, 0L, true);
	}

	/**
	 * Reads every column of COLUMNS for one alarm as a string, in the same order, so two snapshots
	 * can be compared index by index.
	 */
	private String[] row(long id) {
		String[] values = new String[COLUMNS.length];
		for (int i = 0; i < values.length; i++)
			values[i] = db.getColumn(id, COLUMNS[i]);
		return values;
	}

	/**
	 * Joins the codes value of each link row for the alarm, each wrapped in brackets, for example
	 * "[4|5]". An alarm with no link row gives the empty string, which tests expect once links are
	 * dropped.
	 */
	private String links(long id) {
		Cursor c = codes.queryLinksForAlarm(id, new String[] { "codes" });
		String all = "";
		while (c.moveToNext())
			all += "[" + c.getString(0) + "]";
		c.close();
		return all;
	}

	/** Opens the editor in the running main screen with these arguments. */
	private AlarmEditFragment edit(Bundle args) {
		AlarmEditFragment editor = new AlarmEditFragment();
		editor.g(args);
		MainActivity.showFragment(editor);
		// Lets the fragment transaction and view creation finish, so fields such as snoozePref and
		// descView are ready when the caller uses them.
		idle();
		return editor;
	}

	private AlarmEditFragment edit(long id) {
		Bundle args = new Bundle();
		args.putLong("_id", id);
		return edit(args);
	}

	/**
	 * Adds n codes and joins their returned ids with '|', so three codes with ids 4, 5 and 6 give
	 * "4|5|6". An n of zero gives the empty string.
	 */
	private String codeIds(int n) {
		String ids = "";
		for (int i = 0; i < n; i++)
			ids += (i == 0 ? "" : "|") + codes.addCode("code" + i, "c" + i);
		return ids;
	}

	@Test
	public void storedStringsComeBackUnchangedThroughTheEditor() {
		long id = richAlarm("Work");
		codes.insertLinkWithCodes(id, codeIds(3), false);
		String[] before = row(id);
		// Saving without touching anything must write every column back exactly as read. Any
		// parse-and-format step in the editor that alters a stored string fails this check, and
		// the failure message names the column.
		edit(id).onRightClick();
		idle();
		for (int i = 0; i < COLUMNS.length; i++)
			assertEquals(COLUMNS[i], before[i], row(id)[i]);
	}

	@Test
	public void eachSettingsGroupIsCopiedAloneAndBarcodesReplaceTheOldLink() {
		long source = richAlarm("Work");
		String sourceCodes = codeIds(2);
		codes.insertLinkWithCodes(source, sourceCodes, false);
		// Sets field 4 (0-based, '|'-separated) to 5 while only two codes are linked, so the later
		// copy shows that count clamped from 5 to 2.
		db.setColumn(source, "methDiff", "2|3|2|1|5|7|2|0");
		long target = plainAlarm("Gym");
		codes.insertLinkWithCodes(target, codeIds(1), false);
		AlarmEditFragment editor = edit(target);
		editor.snoozePref.expand();
		idle();
		String[] from = row(source);
		for (SettingType type : SettingType.values()) {
			// Twelve flags, one per GROUPS entry. Only the current type's position is 1, so each
			// pass copies a single group, and the assertions show it arrived on its own.
			char[] flags = "000000000000".toCharArray();
			flags[type.ordinal()] = '1';
			editor.stateHelper.loadFromCopy(target, source, null, null, null, new SettingsSelection(context, new String(flags)));
			editor.saveAlarm();
			for (int column : GROUPS[type.ordinal()])
				assertEquals(type + " " + COLUMNS[column], from[column], row(target)[column]);
		}
		// After every pass, including the barcode group, the target's link holds only the source's
		// two codes. Its own earlier code is replaced, not added to.
		assertEquals("[" + sourceCodes + "]", links(target));
		// the barcode count (field 4) is held at the two codes copied
		editor.stateHelper.loadFromCopy(target, source, null, null, null, new SettingsSelection(context, "000001100000"));
		editor.saveAlarm();
		// Field 4 was 5 in the source. With two codes copied it is saved as 2, while the other
		// seven fields match the source.
		assertEquals("2|3|2|1|2|7|2|0", db.getColumn(target, "methDiff"));
		// the same rule where no editor clamps (quick create): the count is field 4, no codes turn the task off
		assertArrayEquals(new String[] { "10001000", "2|3|0|1|2|7|2|0" }, AlarmHelper.adjustRepeatCount("10001000", "2|3|0|1|5|7|2|0", 2));
		// With no codes, field 4 becomes 0 and position 4 of the flag string flips, so "10001000"
		// turns into "10000000".
		assertArrayEquals(new String[] { "10000000", "2|3|0|1|0|7|2|0" }, AlarmHelper.adjustRepeatCount("10001000", "2|3|0|1|5|7|2|0", 0));
	}

	@Test
	public void lastAlarmRecordComesBackIntoANewAlarmAndIsStoredAgainTheSame() {
		String ids = codeIds(2);
		AlarmHelper.storeLastAlarm(prefs, "Gym; late", "06:45", "1010101", skip, "3|Up+Dnow", "5|1|true|7|Loud noise 2", false,
				"5|3|false|4|Loud noise 4", "10111001", "2|3|2|1|2|7|2|0", context.getPackageName(), 5, 3, 9, true, true, 4, 2,
				"01000010", "3|1|0|2|4|5|6|7|1|2|5", 7, 45, false, ids, "", true);
		// Snapshot of the stored record. It is compared after the editor saves, to show the round
		// trip writes the same string back.
		String record = prefs.getString("alarmLast", null);
		// A code linked under -1 beforehand must not survive. The last assertion expects no link
		// left under -1 once the recorded codes are linked to the new alarm.
		codes.insertLinkWithCodes(-1, codeIds(1), false);
		Bundle args = new Bundle();
		// With idCopy -2 and all twelve flags set, the editor fills a new alarm from the record
		// stored above. The checks below show its description, including the semicolon, and its
		// codes came across.
		args.putLong("idCopy", -2);
		args.putString("selCopy", "111111111111");
		AlarmEditFragment editor = edit(args);
		editor.onRightClick();
		idle();
		assertEquals(record, prefs.getString("alarmLast", null));
		assertEquals("Gym; late", db.getColumn(editor.alarmId, "desc"));
		assertEquals("[" + ids + "]", links(editor.alarmId));
		assertEquals("", links(-1));
	}

	/** Drags a thumb of the range bar from one value to another as a finger does. */
	private static void drag(RangeSeekBar<?> bar, int from, int to) {
		// Touch x for value v is r + (v - 1) * step, with 59 steps spanning values 1 to 60 across
		// the width minus both insets. For example, a 720 px bar at density 2 has r = 24 and step
		// = 672 / 59 ≈ 11.39, so value 9 lies at about 115.1.
		float r = 12 * bar.getResources().getDisplayMetrics().density;
		float step = (bar.getWidth() - 2 * r) / 59f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one timestamp and the same y, so the bar sees one straight drag
		// from the first value to the second.
		bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r + (from - 1) * step, 5, 0));
		bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r + (to - 1) * step, 5, 0));
		bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r + (to - 1) * step, 5, 0));
	}

	@Test
	public void snoozeRangeBoundsNeverMeetAndHoldTheSnoozeTime() {
		long id = richAlarm("Work");
		AlarmEditFragment editor = edit(id);
		SnoozeMusicPreference snooze = editor.snoozePref;
		snooze.expand();
		idle();
		// A zero width would make every step zero and put every drag on value 1, so layout must
		// already have run.
		assertFalse(snooze.rangeBar.getWidth() == 0);
		// min dragged onto max (9) stops one below; snooze 5 is pulled up into the range
		drag(snooze.rangeBar, 3, 9);
		assertEquals("8 8-9", snooze.getSnooze() + " " + snooze.getSnoozeMin() + "-" + snooze.getSnoozeMax());
		drag(snooze.rangeBar, 9, 12);
		assertEquals("8 8-12", snooze.getSnooze() + " " + snooze.getSnoozeMin() + "-" + snooze.getSnoozeMax());
		// max dragged onto min stops one above
		drag(snooze.rangeBar, 12, 8);
		assertEquals("8 8-9", snooze.getSnooze() + " " + snooze.getSnoozeMin() + "-" + snooze.getSnoozeMax());
		// range off collapses to the snooze time; on again opens 5 minutes each side, within 1..60
		snooze.rangeCheck.performClick();
		assertEquals("8 8-8", snooze.getSnooze() + " " + snooze.getSnoozeMin() + "-" + snooze.getSnoozeMax());
		snooze.rangeCheck.performClick();
		// Reopening centres on snooze 8: 8 - 5 = 3 and 8 + 5 = 13, both inside 1..60, so neither
		// end is cut.
		assertEquals("8 3-13", snooze.getSnooze() + " " + snooze.getSnoozeMin() + "-" + snooze.getSnoozeMax());
	}

	@Test
	public void leavingDropsCodesPreparedForANewAlarmAndAsksAfterADescriptionEdit() {
		Bundle args = new Bundle();
		args.putLong("_id", -1);
		// Opens configuration for an alarm still at _id -1. The link inserted next under -1 holds
		// codes prepared before the alarm exists.
		edit(args).onConfigure();
		idle();
		codes.insertLinkWithCodes(-1, codeIds(1), false);
		// The two back presses leave the new alarm without saving, and the link stored under -1
		// must be gone afterwards.
		activity.onBackPressed();
		idle();
		activity.onBackPressed();
		idle();
		assertEquals("", links(-1));

		long id = plainAlarm("Gym");
		AlarmEditFragment editor = edit(id);
		// Changing the description to Run makes the editor ask on leaving. Answering No must
		// discard the change, so the stored description stays Gym.
		editor.descView.performClick();
		MainFreeStartTest.first(dialog().getWindow().getDecorView(), EditText.class).setText("Run");
		MainFreeStartTest.press(dialog(), "OK");
		activity.onBackPressed();
		idle();
		MainFreeStartTest.press(dialog(), "No");
		assertEquals("Gym", db.getColumn(id, "desc"));
	}
}
