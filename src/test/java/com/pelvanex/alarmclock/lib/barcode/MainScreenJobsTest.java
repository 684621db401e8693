/*
 * Drives the main screen of the running app through Robolectric the way a user would and checks
 * the database after each action. It covers list order and formatting, checkbox enabling, time and
 * editor taps, quick add, the long-press menu, the main menu and batch jobs. Each test seeds
 * alarms with insertAlarm, starts the activity with MainFreeStartTest.start(), then clicks views
 * found by text or type. Every click is followed by idle() so that posted dialogs and fragment
 * changes exist before the next lookup. The static helpers here are shared with the other test
 * classes in this package.
 */
package com.pelvanex.alarmclock.lib.barcode;

import static com.pelvanex.alarmclock.MainFreeStartTest.dialog;
import static com.pelvanex.alarmclock.MainFreeStartTest.find;
import static com.pelvanex.alarmclock.MainFreeStartTest.first;
import static com.pelvanex.alarmclock.MainFreeStartTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;
import com.pelvanex.alarmclock.lib.alarmedit.AlarmEditFragment;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.preferences.AppPreferencesFragment;
import com.pelvanex.alarmclock.lib.preferences.TasksPreferencesFragment;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.batch.SkipDialog;
import com.velvatro.util.Utils;
import com.velvatro.views.AlarmListView;

import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's jobs, pressed as a user would on the running MainFree. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/**
	 * These fields are created for each test instance, but the alarms database is a singleton, so
	 * rows from one test stay unless acceptEula clears them.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	private final AlarmsDatabase db = AlarmsDatabase.getInstance(context);

	@Before
	public void acceptEula() {
		// Runs before each test and commits synchronously, so the flags are already stored when
		// start() reads preferences; deleteAll then leaves every test with an empty alarm list.
		prefs.edit().putBoolean("eula", true).putBoolean("eulaOk", true).putInt("version", 75).commit();
		db.deleteAll();
	}

	/**
	 * Every setting except time, description and days is fixed, so tests differ only in what they
	 * assert; returns the new row's id, which the tests use with db.getColumn. PlaylistJobsTest
	 * and MainScreenRulesTest also use it.
	 */
	public static long insertAlarm(Context context, String time, String desc, String days) {
		return AlarmsDatabase.getInstance(context).insertAlarm(time, desc, "1|", days, "0|", true, "0||0|5|0",
				"10000000", "1|1|1|1|1|1|1|1", "0", 5, 5, 5, false, false, 1, 0, "00000000", "0|1|2|3|4|5|6|7|0", 5, 60, 0L, true);
	}

	/** The texts of all text views under the view, each between bars: "|a||b|". */
	static String texts(View view) {
		// The bars let callers match a whole text, for example contains("|Wake|") will not match a
		// view reading "Wakeup"; a parent's own text comes before its children's, depth first.
		String all = view instanceof TextView ? "|" + ((TextView) view).getText() + "|" : "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all += texts(((ViewGroup) view).getChildAt(i));
		return all;
	}

	/** Clicks the view with that text that takes clicks (a dialog's title may carry a button's text). */
	static void tap(View view, String text) {
		// The walk does not stop at the first match, so every clickable view with this text is
		// clicked, each followed by idle(); requiring click listeners skips a plain title that
		// shows the same words.
		if (view instanceof TextView && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText())) {
			view.performClick();
			idle();
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				tap(((ViewGroup) view).getChildAt(i), text);
	}

	static void idle() {
		// Robolectric's main looper is paused, so work posted by a click (dialogs, fragment
		// transactions) runs only here; without it the next lookup would see the old screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static View dialogRoot() {
		return dialog().getWindow().getDecorView();
	}

	/**
	 * The result is only checked with instanceof against fragment classes or read for its
	 * arguments, so callers can tell which screen is showing.
	 */
	private static a.a.a.a.o shown(Activity activity) {
		return ((a.a.a.a.r) activity).f().a(IdResources.fragment_main);
	}

	private static View row(Activity activity, int position) {
		// The position is a child index among the rows the list has laid out, not an adapter
		// position; this works because the tests add only a few rows.
		return first(root(activity), ListView.class).getChildAt(position);
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	@Test
	public void listShowsRowsInChosenOrderWithTwelveHourTimeAndDays() {
		// Order key "1" sorts by time, so Early (06:05) becomes row 0 although it was inserted
		// second; 21:15 must show as 09:15 with pm.
		prefs.edit().putString(text(ResourceIds.alarms_order_key), "1").commit();
		insertAlarm(context, "21:15", "Late", "1000001");
		insertAlarm(context, "06:05", "Early", "0000000");
		Activity activity = MainFreeStartTest.start();
		ListView list = first(root(activity), ListView.class);
		assertEquals(2, list.getChildCount());
		assertNotNull(find(row(activity, 0), "Early"));
		assertNotNull(find(row(activity, 1), "Late"));
		assertNotNull(find(row(activity, 1), "09:15"));
		assertNotNull(find(row(activity, 1), "pm"));
		assertEquals(View.VISIBLE, find(row(activity, 1), "Sun").getVisibility());
	}

	@Test
	public void boxDisablesAfterConfirmEnablesWithCountdownAndSnoozedAlarmAsksToRunNow() {
		// Three hours ahead keeps the countdown in hours and minutes; the regex in the assertion
		// needs the next_alarm_main text followed by one or more " N hours" or " N minutes" parts
		// inside one text view.
		Calendar inThreeHours = Calendar.getInstance();
		inThreeHours.add(Calendar.HOUR_OF_DAY, 3);
		long id = insertAlarm(context, Utils.formatTime24h(inThreeHours.get(Calendar.HOUR_OF_DAY), inThreeHours.get(Calendar.MINUTE)), "Work", "1111111");
		Activity activity = MainFreeStartTest.start();
		// Unchecking asks for confirmation and only OK writes enabled "0"; checking it again at
		// 147 writes "1" with no dialog in between.
		click(row(activity, 0).findViewById(IdResources.checkbox));
		assertNotNull(find(dialogRoot(), text(ResourceIds.alarms_disable_check_text)));
		press(dialog(), text(ResourceIds.btn_ok));
		assertEquals("0", db.getColumn(id, "enabled"));

		click(row(activity, 0).findViewById(IdResources.checkbox));
		assertEquals("1", db.getColumn(id, "enabled"));
		assertTrue(texts(root(activity)).matches("(?s).*\\|" + text(ResourceIds.next_alarm_main) + "( \\d+ (hours|minutes))+\\|.*"));
		// Setting a sleeper time makes the row tap show snooze_blocked instead of the editor; OK
		// then starts an intent with the receiver action and the alarm's _id.
		db.setSleeperTime(id, "07:10");
		first(root(activity), ListView.class).performItemClick(row(activity, 0), 0, id);
		idle();
		assertNotNull(find(dialogRoot(), text(ResourceIds.snooze_blocked)));
		press(dialog(), text(ResourceIds.btn_ok));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(text(ResourceIds.app_alarm_receiver_action), started.getAction());
		assertEquals(id, started.getLongExtra("_id", 0));
	}

	@Test
	public void tapOnTimeChangesItAndTapOnRowOpensTheEditor() {
		long id = insertAlarm(context, "07:00", "Work", "1111111");
		Activity activity = MainFreeStartTest.start();
		// The time view has its own click handler that opens a picker; 8 and 20 are stored
		// zero-padded as "08:20".
		click(row(activity, 0).findViewById(IdResources.time));
		TimePicker picker = first(dialogRoot(), TimePicker.class);
		picker.setCurrentHour(8);
		picker.setCurrentMinute(20);
		press(dialog(), text(ResourceIds.btn_ok));
		assertEquals("08:20", db.getTime(id));
		assertNotNull(find(row(activity, 0), "08:20"));

		// A click anywhere else on the row opens AlarmEditFragment, with the alarm id passed as
		// the "_id" argument.
		first(root(activity), ListView.class).performItemClick(row(activity, 0), 0, id);
		idle();
		assertTrue(shown(activity) instanceof AlarmEditFragment);
		assertEquals(id, shown(activity).g().getLong("_id"));
		// Accept closes the editor by a pop; the main screen it reveals takes the menu key again
		tap(root(activity), text(ResourceIds.btn_accept));
		assertTrue(shown(activity) instanceof MainFragment);
		// The menu key must be handled (true) and must reveal option 4 of main_menu_options once
		// the editor is gone.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(find(root(activity), activity.getResources().getStringArray(StringResources.main_menu_options)[4]).isShown());
	}

	@Test
	public void addOpensTheEditorOrQuickAddWhichCreatesRemembersAndModifiesInTheEditor() {
		// With the add dialog turned off, Add opens the editor directly with _id -1, meaning a new
		// alarm; back returns to the list.
		prefs.edit().putBoolean(text(ResourceIds.add_dialog_key), false).commit();
		Activity activity = MainFreeStartTest.start();
		click(find(root(activity), text(ResourceIds.btn_add)));
		assertEquals(-1, shown(activity).g().getLong("_id"));
		activity.onBackPressed();
		idle();
		prefs.edit().putBoolean(text(ResourceIds.add_dialog_key), true).commit();
		click(find(root(activity), text(ResourceIds.btn_add)));
		first(dialogRoot(), EditText.class).setText("Gym");
		first(dialogRoot(), TimePicker.class).setCurrentHour(6);
		first(dialogRoot(), TimePicker.class).setCurrentMinute(45);
		// Tapping only Mon gives days "1000000", so Mon is the first character of the days string.
		click(find(dialogRoot(), "Mon"));
		press(dialog(), text(ResourceIds.btn_create));
		Cursor c = db.queryAll(new String[] { "time", "desc", "days", "enabled" });
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("06:45|Gym|1000000|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
		c.close();
		assertNotNull(find(root(activity), "Gym"));

		// The dialog opens again preset to 06:45, the last alarm created; Modify passes the
		// dialog's description and time to the editor as arguments.
		click(find(root(activity), text(ResourceIds.btn_add)));
		assertEquals(6, (int) first(dialogRoot(), TimePicker.class).getCurrentHour());
		assertEquals(45, (int) first(dialogRoot(), TimePicker.class).getCurrentMinute());
		first(dialogRoot(), EditText.class).setText("Run");
		press(dialog(), text(ResourceIds.btn_modify));
		assertTrue(shown(activity) instanceof AlarmEditFragment);
		assertEquals("Run", shown(activity).g().getString("desc"));
		assertEquals("06:45", shown(activity).g().getString("time"));
	}

	@Test
	public void quickAddCopyOfTheLastAlarmKeepsItsSwitchesOn() {
		// Seeds the remembered last alarm; the spinner choice 1 under advanced settings copies it,
		// and all four switch columns must come out as 1.
		AlarmHelper.storeLastAlarm(prefs, "Last", "05:00", "0000000", 0L, "1|", MediaSourceUtils.getDefaultRingtoneInfo(context), true,
				MediaSourceUtils.getDefaultRingtoneInfo(context), "10000000", "1|1|1|1|1|1|1|1", "0", 5, 5, 5, true, true, 5, 0,
				"00000000", "0|1|2|3|4|5|6|7|0", 5, 60, true, null, null, false);
		Activity activity = MainFreeStartTest.start();
		click(find(root(activity), text(ResourceIds.btn_add)));
		click(find(dialogRoot(), text(ResourceIds.advanced_settings_text)));
		first(dialogRoot(), Spinner.class).setSelection(1);
		press(dialog(), text(ResourceIds.btn_create));
		Cursor c = db.queryAll(new String[] { "vibrate", "snoozeEnabled", "awake", "dim" });
		c.moveToFirst();
		assertEquals("1111", c.getInt(0) + "" + c.getInt(1) + c.getInt(2) + c.getInt(3));
		c.close();
	}

	/**
	 * The long-press menu has exactly three items; the tests use index 0 for a timer, 1 for skip
	 * and 2 for delete. Both clicks need idle() for the dialog and its result.
	 */
	private static void longPressAndChoose(Activity activity, int item) {
		row(activity, 0).performLongClick();
		idle();
		ListView menu = ((AlertDialog) dialog()).getListView();
		assertEquals(3, menu.getCount());
		menu.performItemClick(menu.getChildAt(item), item, menu.getItemIdAtPosition(item));
		idle();
	}

	@Test
	public void longPressMenuSkipsSetsAsTimerAndDeletes() {
		long id = insertAlarm(context, "07:00", "Work", "1111111");
		// A barcode link for the alarm, so the delete at 256 must remove it as well as the row.
		BarcodeStore.getInstance(context).insertLinkWithCodes(id, "3", false);
		Activity activity = MainFreeStartTest.start();
		longPressAndChoose(activity, 1);
		// Skip stores a future epoch time in milliseconds in "skips", and the row's snooze view
		// becomes visible as a marker.
		assertTrue(Long.parseLong(db.getColumn(id, "skips")) > System.currentTimeMillis());
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(IdResources.snooze).getVisibility());

		longPressAndChoose(activity, 0);
		// A 0:30 timer turns the existing alarm into a timer: its description gains the "[T] "
		// prefix and its days are cleared to "0000000".
		first(dialogRoot(), TimePicker.class).setCurrentHour(0);
		first(dialogRoot(), TimePicker.class).setCurrentMinute(30);
		press(dialog(), text(ResourceIds.btn_ok));
		assertEquals("[T] Work", db.getDesc(id));
		assertEquals("0000000", db.getColumn(id, "days"));

		longPressAndChoose(activity, 2);
		press(dialog(), text(ResourceIds.btn_ok));
		assertEquals(0, first(root(activity), ListView.class).getCount());
		Cursor links = BarcodeStore.getInstance(context).queryLinksForAlarm(id, new String[] { "codes" });
		assertEquals(0, links.getCount());
		links.close();
	}

	/**
	 * Opens the main menu, then taps the option at this index of main_menu_options: 0 app
	 * settings, 1 tasks, 2 timer, 3 batch, 4 instructions, 5 paid version.
	 */
	private void openMenu(Activity activity, int option) {
		click(find(root(activity), text(ResourceIds.btn_menu)));
		click(find(root(activity), activity.getResources().getStringArray(StringResources.main_menu_options)[option]));
	}

	@Test
	public void menuOpensSettingsTimerBatchInstructionsAndPaidDialog() {
		long early = insertAlarm(context, "07:00", "Work", "1111111");
		long late = insertAlarm(context, "23:30", "Night", "1111111");
		Activity activity = MainFreeStartTest.start();
		openMenu(activity, 0);
		assertTrue(shown(activity) instanceof AppPreferencesFragment);
		activity.onBackPressed();
		idle();
		openMenu(activity, 1);
		assertTrue(shown(activity) instanceof TasksPreferencesFragment);
		activity.onBackPressed();
		idle();

		openMenu(activity, 2);
		first(dialogRoot(), TimePicker.class).setCurrentHour(1);
		first(dialogRoot(), TimePicker.class).setCurrentMinute(15);
		press(dialog(), text(ResourceIds.btn_ok));
		assertNotNull(find(root(activity), "[T] "));

		// Batch option 3 moves the checked alarms one hour later: 07:00 becomes 08:00, while 23:30
		// would pass midnight (00:30), so it stays and the overtime notice is shown.
		openMenu(activity, 3);
		click(find(dialogRoot(), activity.getResources().getStringArray(StringResources.batch_options)[3]));
		first(dialogRoot(), TimePicker.class).setCurrentHour(1);
		press(dialog(), text(ResourceIds.batch_time_later));
		AlarmListView choices = first(dialogRoot(), AlarmListView.class);
		choices.setItemChecked(0, true);
		choices.setItemChecked(1, true);
		press(dialog(), text(ResourceIds.batch_final_apply));
		assertEquals("08:00", db.getTime(early));
		assertEquals("23:30", db.getTime(late));
		assertNotNull(find(dialogRoot(), text(ResourceIds.batch_time_overtime)));
		dialog().dismiss();

		openMenu(activity, 4);
		assertNotNull(find(dialogRoot(), text(ResourceIds.instructions_title)));
		dialog().dismiss();
		openMenu(activity, 5);
		assertNotNull(find(dialogRoot(), activity.getString(com.pelvanex.alarmclock.R.string.paid_title)));
	}

	@Test
	public void batchSkipsToACalendarDayCopiesSettingsAndDeletesTheCheckedAlarms() {
		long work = insertAlarm(context, "07:00", "Work", "1111111");
		long gym = insertAlarm(context, "08:00", "Gym", "1111111");
		db.setColumn(work, "sound", "3|5|0|7|0");
		BarcodeStore barcodes = BarcodeStore.getInstance(context);
		barcodes.deleteAllLinks();
		barcodes.insertLinkWithCodes(work, "3", false);
		Activity activity = MainFreeStartTest.start();
		String[] options = activity.getResources().getStringArray(StringResources.batch_options);
		openMenu(activity, 3);
		click(find(dialogRoot(), options[1]));
		// the first day of the calendar that takes a tap: tomorrow
		click(find(v -> v instanceof android.widget.Button && v.isEnabled(), dialogRoot()));
		first(dialogRoot(), AlarmListView.class).setItemChecked(1, true);
		press(dialog(), text(ResourceIds.batch_final_apply));
		// Only the checked Gym alarm gets the start-of-day time; unchecked Work keeps "0".
		assertEquals(String.valueOf(SkipDialog.getStartOfDayMillis(0)), db.getColumn(gym, "skips"));
		assertEquals("0", db.getColumn(work, "skips"));

		openMenu(activity, 3);
		click(find(dialogRoot(), options[2]));
		ListView sources = first(dialogRoot(), AlarmListView.class);
		// Choosing Work as the source leaves one target, Gym, because the source is not offered;
		// the copy carries both the sound string and the barcode link "3".
		sources.performItemClick(sources.getChildAt(0), 0, work);
		idle();
		AlarmListView targets = first(dialogRoot(), AlarmListView.class);
		assertEquals(1, targets.getCount());
		targets.setItemChecked(0, true);
		press(dialog(), text(ResourceIds.batch_final_apply));
		assertEquals("3|5|0|7|0", db.getColumn(gym, "sound"));
		Cursor links = barcodes.queryLinksForAlarm(gym, new String[] { "codes" });
		assertTrue(links.moveToFirst());
		assertEquals("3", links.getString(0));
		links.close();

		openMenu(activity, 3);
		click(find(dialogRoot(), options[0]));
		targets = first(dialogRoot(), AlarmListView.class);
		targets.setItemChecked(0, true);
		targets.setItemChecked(1, true);
		press(dialog(), text(ResourceIds.batch_final_apply));
		// Deleting asks again; tap clicks the dialog's delete button, and the removed Work alarm
		// must leave no barcode links behind.
		tap(dialogRoot(), text(ResourceIds.btn_delete));
		assertEquals(0, first(root(activity), ListView.class).getCount());
		links = barcodes.queryLinksForAlarm(work, new String[] { "codes" });
		assertEquals(0, links.getCount());
		links.close();
	}
}
