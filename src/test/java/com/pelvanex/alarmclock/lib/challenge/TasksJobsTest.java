/*
 * Robolectric tests that solve each wake-up task the way a user would, by clicking, typing or
 * sending sensor events, until the task view is gone. Alarm-screen tests go through ring, which
 * stores an alarm, broadcasts the start intent and returns the activity it opens. Test-screen
 * tests go through testScreen, which shows a MethodTestFragment in MainFree with the task number
 * and options in a Bundle. The static helpers all, first, press and dialogView find visible views
 * and dialogs; idle drains the main looper after each step that posts work, and TasksRulesTest
 * reuses several of them.
 */
package com.pelvanex.alarmclock.lib.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvanex.alarmclock.lib.activities.AlarmScreenJobsTest;
import com.pelvanex.alarmclock.Launcher;
import com.pelvanex.alarmclock.MainFree;
import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.R;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.barcode.BarcodeManagerJobsTest;
import com.pelvanex.alarmclock.lib.barcode.MethodTestFragment;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverService;
import com.pelvanex.alarmclock.lib.services.AlarmService;
import com.velvatro.views.TextButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each wake-up task solved as a user would, on the ringing alarm screen (Math, Memory, Order,
 * Shake) or on the test screen opened in the main activity (Repeat, Barcode, Rewrite, Pairs).
 */
@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {

	/**
	 * Instance fields, so JUnit's new instance per test builds them again each time.
	 */
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		// commit writes synchronously, so these values are stored before any service binds or
		// activity starts; both services are then bound for every test.
		prefs.edit().putInt("version", 75).putBoolean("eula", true).putBoolean("eulaOk", true).commit();
		AlarmScreenJobsTest.bind(app, AlarmService.class);
		AlarmScreenJobsTest.bind(app, AlarmReceiverService.class);
	}

	/**
	 * Runs every task queued on the main looper; clicks and broadcasts that post work show no
	 * effect until this runs.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first, parent before children, so found keeps the order of the view tree that first
	 * relies on. Visibility is checked only when adding, so visible children of a hidden group are
	 * still collected.
	 */
	static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE)
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all(((ViewGroup) view).getChildAt(i), type, found);
		return found;
	}

	static <T extends View> List<T> all(View view, Class<T> type) {
		return all(view, type, new ArrayList<T>());
	}

	/**
	 * Returns null when no visible view of the type exists, which the tests use to assert that a
	 * task was removed.
	 */
	static <T extends View> T first(Activity activity, Class<T> type) {
		List<T> found = all(activity.getWindow().getDecorView(), type);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Clicks every visible TextView (buttons included) whose text equals text, not just the first,
	 * then idles once; a label that appears twice is clicked twice.
	 */
	static void press(View root, String text) {
		for (TextView view : all(root, TextView.class))
			if (text.contentEquals(view.getText()))
				view.performClick();
		idle();
	}

	/**
	 * Expects a dialog to have been shown; its decor view is searched for lists and buttons.
	 */
	static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Rings an alarm with the given tasks and levels, as AlarmReceiver starts the alarm screen. */
	Activity ring(String methods, String levels) throws Exception {
		// methods holds one flag per task and levels one '|'-separated value per task; the tests
		// turn on Math at position 0, Memory at 1, Order at 2 and Shake at 5. The returned row id
		// is what the broadcast carries.
		long id = AlarmsDatabase.getInstance(app).insertAlarm("07:00", "Work", "", "0000000", "5|0|0|5|noise", false, "0",
				methods, levels, "0", 10, 5, 30, false, false, 0, 0, "00000000", "0|1|2|3|4|5|6|7|0", 10, 30, 0, false);
		// Idling lets the receiver and the bound services handle the broadcast before the started
		// alarm screen is fetched.
		app.sendBroadcast(new Intent("com.pelvanex.alarmclock.START_ALARM").putExtra("_id", id));
		idle();
		return AlarmScreenJobsTest.openStarted(app).get();
	}

	/** The alarm screen moved on: no task left, the snooze/close controls show. */
	static void assertAlarmMovedOn(Activity screen, Class<? extends View> task) {
		assertNull(first(screen, task));
		// A methods bar that is GONE is taken as the sign that all tasks are done.
		assertEquals(View.GONE, screen.findViewById(IdResources.methodsBar).getVisibility());
	}

	/** Opens the test screen in the main activity with the arguments its callers give it. */
	ActivityController<MainFree> testScreen(Bundle args) {
		// setup() drives the activity through create, start and resume before the fragment is put
		// on top.
		ActivityController<MainFree> main = Robolectric.buildActivity(MainFree.class).setup();
		Launcher.draw(main.get());
		MethodTestFragment fragment = new MethodTestFragment();
		// The arguments go in through g before the fragment is shown, so the task reads them when
		// its view is built.
		fragment.g(args);
		MainActivity.showFragment(fragment);
		idle();
		return main;
	}

	/**
	 * The tests use 0 for Math, 3 for Repeat, 4 for Barcode, 6 for Rewrite and 7 for Pairs.
	 */
	static Bundle args(int method) {
		Bundle args = new Bundle();
		args.putInt(MethodTestFragment.METHOD_ID_KEY, method);
		return args;
	}

	@Test
	public void mathOnAlarmScreenIsAnsweredFromTheChoiceList() throws Exception {
		Activity screen = ring("10000000", "0|0|0|0|0|0|0|0");
		MathChallengeView math = first(screen, MathChallengeView.class);
		// Level 0 shows expressions of the form "(a × b) + (c × d)"; the groups give the four
		// operands, so "(3 × 4) + (2 × 5)" gives the answer 22.
		Pattern format = Pattern.compile("\\((\\d+) \u00d7 (\\d+)\\) \\+ \\((\\d+) \u00d7 (\\d+)\\)");
		for (TextButton expression : all(math, TextButton.class)) {
			Matcher m = format.matcher(expression.getText());
			assertEquals(true, m.matches());
			String answer = "" + (Integer.valueOf(m.group(1)) * Integer.valueOf(m.group(2))
					+ Integer.valueOf(m.group(3)) * Integer.valueOf(m.group(4)));
			expression.performClick();
			idle();
			// Each tap opens a dialog whose list holds candidate answers; the item equal to the
			// computed string is clicked. If none matches, nothing is clicked and the closing
			// assertion fails.
			ListView list = all(dialogView(), ListView.class).get(0);
			for (int i = 0; i < list.getCount(); i++)
				if (answer.equals(list.getItemAtPosition(i)))
					list.performItemClick(null, i, i);
			idle();
		}
		assertAlarmMovedOn(screen, MathChallengeView.class);
	}

	@Test
	public void firstRunWritesTheLevelDefaultsTheTasksRead() {
		// clear() also removes the version and EULA values, so this run starts as a first start
		// that writes the level defaults.
		prefs.edit().clear().commit();
		Bundle args = args(0);
		args.putInt("diff", 2);
		Activity main = testScreen(args).get();
		// level 2 of Math: 6 expressions of the ×××, ÷ and √ formats, answered on the keypad
		List<TextButton> expressions = all(first(main, MathChallengeView.class), TextButton.class);
		assertEquals(6, expressions.size());
		for (TextButton expression : expressions)
			assertEquals(true, expression.getText().toString().matches("\\(\\d+ \u00d7 \\d+\\) \u00d7 .*|\\d+ \u00f7 .*|\u221a.*"));
		expressions.get(0).performClick();
		assertEquals(KeypadDialog.class, ShadowDialog.getLatestDialog().getClass());
		// The answer is typed digit by digit, so 48 presses "4" and then "8"; press clicks every
		// equal label, so each digit must appear once in the dialog.
		for (char digit : ("" + TasksRulesTest.answer(expressions.get(0))).toCharArray())
			press(dialogView(), "" + digit);
		press(dialogView(), app.getString(R.string.btn_ok));
		// A correctly answered expression is hidden rather than removed.
		assertEquals(View.GONE, expressions.get(0).getVisibility());
	}

	@Test
	public void memoryOnAlarmScreenIsSolvedByPairingNumberedTiles() throws Exception {
		Activity screen = ring("01000000", "0|0|0|0|0|0|0|0");
		List<Button> tiles = all(first(screen, MemoryMethod.class), Button.class);
		assertEquals(12, tiles.size());
		Map<String, List<Button>> pairs = new HashMap<String, List<Button>>();
		for (Button tile : tiles) {
			// The first click turns a tile face up so its number can be read; the second turns it
			// back, leaving all tiles hidden before any pair is matched.
			tile.performClick();
			String number = tile.getText().toString();
			if (!pairs.containsKey(number))
				pairs.put(number, new ArrayList<Button>());
			pairs.get(number).add(tile);
			tile.performClick();
		}
		// 12 tiles grouped by number must give 6 lists of two, one list per pair.
		assertEquals(6, pairs.size());
		for (List<Button> pair : pairs.values()) {
			pair.get(0).performClick();
			pair.get(1).performClick();
		}
		idle();
		assertAlarmMovedOn(screen, MemoryMethod.class);
	}

	@Test
	public void orderOnAlarmScreenIsSolvedBySwappingNeighbours() throws Exception {
		Activity screen = ring("00100000", "0|0|0|0|0|0|0|0");
		List<Button> tiles = all(first(screen, OrderMethod.class), Button.class);
		// The tiles are read in grid order, row by row; cols is the side of the square grid, 3 for
		// 9 tiles. The Buttons stay in place and only their labels move, which is why each label
		// is searched for again on every pass.
		int n = tiles.size(), cols = (int) Math.round(Math.sqrt(n));
		assertEquals(9, n);
		// Labels 1 to n-1 are placed in turn at index p; the last one then ends up in the final
		// cell by itself. Every index below p already holds its label and q is never below p, so
		// the moves pass only through cells after p. Example: label 5 (p=4, column 1) at q=8
		// (column 2) moves left to 7, then up to 4.
		for (int p = 0; p < n - 1; p++) {
			int q = 0;
			while (!tiles.get(q).getText().toString().equals("" + (p + 1)))
				q++;
			// along its own row to the target column, then up
			while (q % cols != p % cols)
				q = swap(tiles, q, q % cols < p % cols ? q + 1 : q - 1);
			while (q != p)
				q = swap(tiles, q, q - cols);
		}
		idle();
		assertAlarmMovedOn(screen, OrderMethod.class);
	}

	/**
	 * Clicking two tiles in turn swaps their labels; the tile's new index is returned.
	 */
	static int swap(List<Button> tiles, int from, int to) {
		tiles.get(from).performClick();
		tiles.get(to).performClick();
		return to;
	}

	@Test
	public void shakeOnAlarmScreenEndsAfterTheLevelsSecondsOfShaking() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// The accelerometer is added before ringing so that the shake task finds a sensor when it
		// starts.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		Activity screen = ring("00000100", "0|0|0|0|0|1|0|0");
		ShakeMethod shake = first(screen, ShakeMethod.class);
		TextView percent = (TextView) shake.findViewById(IdResources.progressText);
		// level 1 asks for 5 s above the force threshold
		for (int i = 0; i < 12 && first(screen, ShakeMethod.class) != null; i++) {
			// Events alternate between 0 and 100 on the x axis so that each one differs strongly
			// from the last. The sleep lets wall time pass: 12 rounds of 600 ms, about 7.2 s,
			// cover the 5 s, and the loop stops early once the task is gone.
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
					new float[] { i % 2 == 0 ? 0 : 100, 0, 0 }).build());
			idle();
			if (i == 3)
				assertEquals(true, percent.getText().toString().matches("[1-9]\\d%"));
			Thread.sleep(600);
		}
		assertAlarmMovedOn(screen, ShakeMethod.class);
	}

	@Test
	public void repeatOnTestScreenIsRepeatedAfterWatchingTheSequence() {
		Bundle args = args(3);
		args.putInt("diff", 0);
		Activity main = testScreen(args).get();
		RepeatMethod repeat = first(main, RepeatMethod.class);
		List<Button> tiles = all(repeat, Button.class);
		// The OK press closes the dialog that comes before the sequence is played.
		press(dialogView(), app.getString(R.string.btn_ok));
		List<Button> sequence = new ArrayList<Button>();
		// Polls 55 times, 100 ms each. A tile with animations is taken as lit and appended;
		// clearing its animations lets a later flash of the same tile count again.
		for (int t = 0; t < 55; t++) {
			AlarmScreenJobsTest.later(100);
			for (Button tile : tiles)
				if (!shadowOf(tile).getAnimations().isEmpty()) {
					sequence.add(tile);
					shadowOf(tile).clearAnimations();
				}
		}
		assertEquals(5, sequence.size());
		// a wrong tap starts the repetition over
		sequence.get(0).performClick();
		sequence.get(0).performClick();
		for (Button tile : sequence)
			tile.performClick();
		idle();
		assertNull(first(main, RepeatMethod.class));
	}

	@Test
	public void barcodeOnTestScreenIsScannedWithTheScannerApp() {
		BarcodeStore store = BarcodeStore.getInstance(app);
		store.deleteAllCodes(); // the store outlives a test
		store.addCode("4006381333931", "Bathroom shelf");
		BarcodeManagerJobsTest.installScanner(app);
		Bundle args = args(4);
		args.putInt("diff", 1);
		args.putLong("alarmId", -10L);
		ActivityController<MainFree> controller = testScreen(args);
		MainFree main = controller.get();
		// The description shown comes from the one code stored above.
		BarcodeMethod barcode = first(main, BarcodeMethod.class);
		assertEquals("Bathroom shelf", ((TextView) barcode.findViewById(IdResources.textDescription)).getText().toString());
		barcode.findViewById(IdResources.buttonScan).performClick();
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// the scanner covers the test screen, which saves its state meanwhile
		controller.pause().stop().saveInstanceState(new Bundle()).restart();
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
		controller.resume();
		idle();
		assertNull(first(main, BarcodeMethod.class));
	}

	@Test
	public void rewriteOnTestScreenEndsWhenTheTextIsTyped() {
		Bundle args = args(6);
		// Random-text mode: TEXTS false makes the task build a string of LENGTH characters, which
		// must be 12 letters or digits.
		args.putString("CHARS", "110");
		args.putInt("LENGTH", 12);
		args.putBoolean("TEXTS", false);
		Activity main = testScreen(args).get();
		RewriteMethod rewrite = first(main, RewriteMethod.class);
		String shown = ((TextView) rewrite.findViewById(IdResources.rewriteText)).getText().toString();
		assertEquals(true, shown.matches("[a-zA-Z0-9]{12}"));
		EditText field = (EditText) rewrite.findViewById(IdResources.editText);
		// Setting the text once per growing prefix makes the task see each stage of typing, as
		// with keystrokes.
		for (int i = 1; i <= shown.length(); i++)
			field.setText(shown.substring(0, i));
		idle();
		assertNull(first(main, RewriteMethod.class));
	}

	@Test
	public void pairsOnTestScreenAreMatchedFromThePairsFile() throws Exception {
		File file = new File(app.getFilesDir(), "pairs.csv");
		FileWriter writer = new FileWriter(file);
		// The file starts with a comment line, followed by four country;capital pairs; the
		// capitals map repeats them so that each question can be answered.
		writer.write("# country;capital\nFrance;Paris\nItaly;Rome\nSpain;Madrid\nPeru;Lima\n");
		writer.close();
		Map<String, String> capitals = new HashMap<String, String>();
		capitals.put("France", "Paris");
		capitals.put("Italy", "Rome");
		capitals.put("Spain", "Madrid");
		capitals.put("Peru", "Lima");
		Bundle args = args(7);
		args.putInt("tries", 3);
		args.putInt("answers", 3);
		args.putInt("side", 0);
		args.putString("path", file.getPath());
		Activity main = testScreen(args).get();
		PairsMethod pairs = first(main, PairsMethod.class);
		// Each of the three rounds reads the country asked, clicks its capital, then waits 1000 ms
		// for the next round to appear.
		for (int round = 0; round < 3; round++) {
			String asked = ((TextView) pairs.findViewById(IdResources.pairText)).getText().toString();
			ViewGroup answers = (ViewGroup) pairs.findViewById(IdResources.pairsLayout);
			for (TextView answer : all(answers, TextView.class))
				if (answer.getText().toString().equals(capitals.get(asked)))
					answer.performClick();
			AlarmScreenJobsTest.later(1000);
		}
		assertNull(first(main, PairsMethod.class));
	}

	@Test
	public void mathKeypadGiveUpCountsDownThenOffersTheChoices() throws Exception {
		// The keypad give-up countdown is set to 2 in the preferences; the options ask for one
		// expression of one format with operands 2 to 4, answered on the keypad.
		prefs.edit().putInt(app.getString(R.string.mathmethod_keyboard_time_key), 2).commit();
		Bundle args = args(0);
		args.putString("formats", "00100");
		args.putString("values", "2-4");
		args.putInt("express", 1);
		args.putBoolean("keyboard", true);
		Activity main = testScreen(args).get();
		TextButton expression = all(first(main, MathChallengeView.class), TextButton.class).get(0);
		expression.performClick();
		press(dialogView(), app.getString(R.string.math_method_keyboard_giveup));
		AlarmScreenJobsTest.later(200);
		// 200 ms after giving up, the keypad dialog must still be open, so the countdown has not
		// ended yet.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the countdown runs on the wall clock
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(100);
			AlarmScreenJobsTest.later(200);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// given up, the expression is answered from the choice list
		expression.performClick();
		// A second tap on the same expression now opens the choice list instead of the keypad.
		ListView list = all(dialogView(), ListView.class).get(0);
		for (int i = 0; i < list.getCount(); i++)
			if (("" + TasksRulesTest.answer(expression)).equals(list.getItemAtPosition(i)))
				list.performItemClick(null, i, i);
		idle();
		assertNull(first(main, MathChallengeView.class));
	}

	@Test
	public void barcodeKeyguardSettingUnlocksWhileTheTaskShowsAndLocksAgainOnBack() {
		prefs.edit().putBoolean(app.getString(R.string.barcodemethod_keyguard_key), true).commit();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		Bundle args = args(4);
		args.putInt("diff", 1);
		args.putLong("alarmId", -10L);
		MainFree main = testScreen(args).get();
		assertNotNull(first(main, BarcodeMethod.class));
		// With the setting on, the keyguard lock must be disabled while the barcode task shows and
		// enabled again once back removes the task.
		assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
		main.onBackPressed();
		idle();
		assertNull(first(main, BarcodeMethod.class));
		assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
	}

	@Test
	public void resetOnTheMathSettingsScreenWritesTheLevelDefaultsBack() {
		prefs.edit().remove("version").commit(); // a new install: the first start writes the defaults
		// The keypad preference key is the base key with the suffix 0.
		String keypad = app.getString(R.string.mathmethod_keyboard_use_key) + 0;
		Activity main = MainFreeStartTest.start();
		press(main.getWindow().getDecorView(), "Task settings");
		// Navigates Math, then the keypad checkbox, then the save entry; the preference must be
		// stored as true before the reset.
		row(main, app.getString(R.string.math_method_title), true);
		row(main, app.getString(R.string.mathmethod_keyboard_use_title), true);
		row(main, app.getString(R.string.diff_save_title), true);
		assertTrue(prefs.getBoolean(keypad, false));
		row(main, app.getString(R.string.method_reset_title), true);
		press(dialogView(), app.getString(R.string.btn_ok));
		// After the reset is confirmed with OK, both the stored value and the checkbox are back to
		// unchecked.
		assertFalse(prefs.getBoolean(keypad, true));
		assertFalse(((CheckBoxPreference) row(main, app.getString(R.string.mathmethod_keyboard_use_title), false)).isChecked());
	}

	/** Taps (tap true) and gives the row of the shown settings list with this title. */
	static Preference row(Activity activity, String title, boolean tap) {
		// Only lists that are shown are searched. A match idles whether or not it was tapped and
		// returns the Preference at that row; null means no shown list has a row with that title.
		for (ListView list : all(activity.getWindow().getDecorView(), ListView.class))
			for (int i = 0; list.isShown() && i < list.getCount(); i++)
				if (list.getItemAtPosition(i) instanceof Preference && title.contentEquals(((Preference) list.getItemAtPosition(i)).getTitle())) {
					if (tap)
						list.performItemClick(null, i, 0);
					idle();
					return (Preference) list.getItemAtPosition(i);
				}
		return null;
	}
}
