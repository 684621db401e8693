/*
 * Unit tests of the rules inside each task, with the task view placed directly in a bare Activity
 * instead of the alarm screen. The test class itself is the ChallengeListener given to each task:
 * onResult appends codes to results and onFinished sets finished, and the tests assert on both.
 * show sets a task as the content view and drains the main looper. file writes UTF-8 input files
 * into the activity's files directory for the Pairs and Rewrite tasks. Barcode tests deliver scan
 * results by calling onActivityResult directly.
 */
package com.pelvanex.alarmclock.lib.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvanex.alarmclock.R;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.RawResources;
import com.pelvanex.alarmclock.lib.activities.AlarmScreenJobsTest;
import com.pelvanex.alarmclock.lib.barcode.BarcodeManagerJobsTest;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.velvatro.views.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rules the wake-up tasks rest on, each task hosted by a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class TasksRulesTest implements ChallengeListener {

	/**
	 * Built per test instance, so each test gets a fresh activity.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	boolean finished;
	/**
	 * Codes in arrival order; the tests read the first one as a volume tick length in seconds.
	 */
	List<Integer> results = new ArrayList<Integer>();

	/**
	 * Empty listener hook: no scanner activity is started, and the tests call onActivityResult
	 * themselves.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
	}

	public void onResult(int code) {
		results.add(code);
	}

	public void onFinished() {
		finished = true;
	}

	<T extends View> T show(T task) {
		activity.setContentView(task);
		shadowOf(Looper.getMainLooper()).idle();
		return task;
	}

	File file(String name, String text) throws Exception {
		File file = new File(activity.getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	@Test
	public void mathExpressionsFollowTheChosenFormatsAndRange() {
		// nofast is turned on so that a wrong choice disables the expression for a time.
		prefs.edit().putBoolean(activity.getString(R.string.mathmethod_nofast_key), true).commit();
		Bundle options = new Bundle();
		// Two formats, division and roots, with operands 2 to 4 and 4 expressions.
		options.putString("formats", "00011");
		options.putString("values", "2-4");
		options.putInt("express", 4);
		MathChallengeView math = show(new MathChallengeView(activity, this, null, options));
		Pattern division = Pattern.compile("(\\d+) \u00f7 (\\d+) \\+ (\\d+) \u00f7 (\\d+)");
		Pattern roots = Pattern.compile("\u221a(\\d+) \\+ \u221a(\\d+) \\+ \u221a(\\d+) \\+ \u221a(\\d+)");
		int divisions = 0;
		for (TextButton button : math.buttons) {
			String text = button.getText().toString();
			Matcher d = division.matcher(text), r = roots.matcher(text);
			if (d.matches()) {
				divisions++;
				// For "12 ÷ 4 + 6 ÷ 3", quotients 3 and 2 and divisors 4 and 3 must all lie in 2
				// to 4.
				for (int i : new int[] { 1, 3 })
					assertInRange(Integer.valueOf(d.group(i)) / Integer.valueOf(d.group(i + 1)));
				assertInRange(Integer.valueOf(d.group(2)));
				assertInRange(Integer.valueOf(d.group(4)));
			} else {
				assertTrue(text, r.matches());
				for (int i = 1; i <= 4; i++)
					assertInRange((int) Math.sqrt(Integer.valueOf(r.group(i))));
			}
		}
		assertEquals(2, divisions);
		// a tap on an expression ticks the alarm volume for 5 s; with nofast a wrong pick locks it 2 s
		math.buttons[0].performClick();
		assertEquals(Integer.valueOf(5), results.get(0));
		ListView list = TasksJobsTest.all(TasksJobsTest.dialogView(), ListView.class).get(0);
		// Picks item 1 if item 0 is the right answer, otherwise item 0, so the choice is always
		// wrong.
		int wrong = list.getItemAtPosition(0).equals("" + answer(math.buttons[0])) ? 1 : 0;
		list.performItemClick(null, wrong, wrong);
		assertFalse(math.buttons[0].isEnabled());
		AlarmScreenJobsTest.later(2000);
		assertTrue(math.buttons[0].isEnabled());
	}

	/**
	 * Takes the first four numbers in the text, with all other characters dropped. Roots are
	 * summed as integer roots ("√9 + √16 + √4 + √4" gives 11), divisions are summed as integer
	 * quotients ("8 ÷ 2 + 9 ÷ 3" gives 7), and any other text gives the product of the four
	 * numbers.
	 */
	static int answer(TextView expression) {
		String text = expression.getText().toString();
		String[] n = text.replaceAll("[^0-9]+", " ").trim().split(" ");
		int[] v = new int[4];
		for (int i = 0; i < 4; i++)
			v[i] = text.contains("\u221a") ? (int) Math.sqrt(Integer.valueOf(n[i])) : Integer.valueOf(n[i]);
		return text.contains("\u221a") ? v[0] + v[1] + v[2] + v[3]
				: text.contains("\u00f7") ? v[0] / v[1] + v[2] / v[3] : v[0] * v[1] * v[2] * v[3];
	}

	/**
	 * The bounds match the "2-4" value range set in the options.
	 */
	static void assertInRange(int operand) {
		assertTrue("" + operand, operand >= 2 && operand <= 4);
	}

	@Test
	public void pairsAndTextFilesAreParsed() throws Exception {
		// Lines starting with '#' are skipped and a third field is dropped, so "Italy;Rome;old"
		// gives Rome.
		Vector[] pairs = PairsMethod.parsePairs(new ByteArrayInputStream(
				"# a;b comment\nFrance;Paris\nItaly;Rome;old\n".getBytes("UTF-8")));
		assertEquals("[France, Italy]", pairs[0].toString());
		assertEquals("[Paris, Rome]", pairs[1].toString());
		// With a comma before the semicolon, the line is split at the comma and "b;c" stays whole.
		pairs = PairsMethod.parsePairs(new ByteArrayInputStream("a,b;c\nd,e\n".getBytes("UTF-8")));
		assertEquals("[b;c, e]", pairs[1].toString());
		try {
			// A line with no separator must throw.
			PairsMethod.parsePairs(new ByteArrayInputStream("France Paris\n".getBytes("UTF-8")));
			fail();
		} catch (Exception expected) {
		}
		// The byte-order mark, comment lines and blank lines are dropped; trailing spaces are
		// trimmed and a leading tab is kept.
		assertEquals("[Rise and shine., \tGet up]", RewriteMethod.readLines(new ByteArrayInputStream(
				"\ufeff# a comment\nRise and shine.   \n\n#another\n\tGet up\n".getBytes("UTF-8"))).toString());
	}

	@Test
	public void pairsFallBackToTheCapitalsWhenTheFileIsShort() throws Exception {
		Bundle options = new Bundle();
		options.putInt("tries", 1);
		options.putInt("answers", 3);
		// Two pairs are fewer than the 3 answers asked for, so the task must ask from the built-in
		// capitals instead.
		options.putString("path", file("two.csv", "A,1\nB,2\n").getPath());
		PairsMethod pairs = show(new PairsMethod(activity, this, options));
		Vector capitals = PairsMethod.readPairsFromRaw(activity, RawResources.capitals)[0];
		assertTrue(capitals.contains(pairs.pairText.getText().toString()));
		// each answer ticks the alarm volume for 1 s
		pairs.choices[0].performClick();
		assertEquals(Integer.valueOf(1), results.get(0));
	}

	/** The store outlives a test, so it starts empty. */
	BarcodeStore emptyStore() {
		BarcodeStore store = BarcodeStore.getInstance(activity);
		store.deleteAllCodes();
		store.deleteAllLinks();
		return store;
	}

	/**
	 * Reads the code the task displays and feeds it back as a successful scan, as if the right
	 * code had been scanned.
	 */
	String scanShown(BarcodeMethod barcode) {
		String code = ((TextView) barcode.findViewById(IdResources.textCode)).getText().toString();
		barcode.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		return code;
	}

	@Test
	public void barcodesComeInOrderOrShuffledAroundLockedOnes() throws Exception {
		BarcodeManagerJobsTest.installScanner(activity);
		BarcodeStore store = emptyStore();
		String ids = "";
		// addCode returns ids, joined as "id1|id2|id3|id4|"; the third id is that of c3.
		for (String code : new String[] { "c1", "c2", "c3", "c4" })
			ids += store.addCode(code, "at " + code) + "|";
		String third = ids.split("\\|")[2];
		// Link 7 lists all four codes with none locked; link 8 locks the third.
		store.insertLinkWithValues(7, ids, "", false);
		store.insertLinkWithValues(8, ids, third, true);
		// The can't-find-it hold time is set to 1 for the skip below.
		prefs.edit().putInt(activity.getString(R.string.barcodemethod_cantfindit_time_key), 1).commit();
		Bundle options = new Bundle();
		options.putInt("diff", 3);
		options.putLong("alarmId", 7);
		BarcodeMethod ordered = show(new BarcodeMethod(activity, this, options));
		// A wrong scan leaves c1 in place.
		ordered.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "nope"));
		// a missing code is skipped after holding the skip button for its second
		ordered.findViewById(IdResources.buttonSkipCode).performClick();
		// Wall time passes for the hold, then a little more for the posted step to run.
		Thread.sleep(1000);
		AlarmScreenJobsTest.later(400);
		assertEquals("c2", scanShown(ordered));
		assertEquals("c3", scanShown(ordered));
		assertEquals("c4", scanShown(ordered));
		assertTrue(finished);
		finished = false;
		options.putInt("diff", 4);
		options.putLong("alarmId", 8);
		// With level 4 on link 8 the order is shuffled, yet c3 must stay third.
		BarcodeMethod shuffled = show(new BarcodeMethod(activity, this, options));
		List<String> scanned = new ArrayList<String>();
		for (int i = 0; i < 4; i++)
			scanned.add(scanShown(shuffled));
		assertEquals("c3", scanned.get(2));
		assertTrue(scanned.containsAll(java.util.Arrays.asList("c1", "c2", "c4")));
		assertTrue(finished);
	}

	@Test
	public void withoutScannerTheLuckyTileIsTappedOffAsPenalty() {
		prefs.edit().putInt(activity.getString(R.string.barcodemethod_missed_code_key), 2).commit();
		Bundle options = new Bundle();
		options.putInt("diff", 1);
		options.putLong("alarmId", -10);
		BarcodeMethod barcode = show(new BarcodeMethod(activity, this, options));
		assertEquals(activity.getString(R.string.barcode_method_noscanner),
				((TextView) barcode.findViewById(IdResources.textDescription)).getText().toString());
		ViewGroup tiles = (ViewGroup) barcode.findViewById(IdResources.buttonsLayout);
		// Two rounds; each clicks the first of three tiles whose filter color equals the test's
		// constant and moves to the next round, matching the 2 set as the missed-code count.
		for (int taps = 0; taps < 2; taps++)
			for (int i = 0; i < 3; i++) {
				View tile = tiles.getChildAt(i);
				PorterDuffColorFilter filter = (PorterDuffColorFilter) tile.getBackground().getColorFilter();
				if (filter.getColor() == 0xff33b5e5) {
					tile.performClick();
					break;
				}
			}
		assertTrue(finished);
	}

	@Test
	public void shakeCountsOnlyMotionAboveTheForceThreshold() throws Exception {
		// The shake task and the barcode task each read their own force preference.
		prefs.edit().putInt(activity.getString(R.string.shakemethod_force_key), 3)
				.putInt(activity.getString(R.string.barcodemethod_force_key), 2).commit();
		ShakeMethod shake = show(new ShakeMethod(activity, this, new Bundle()));
		// The first motion stays under force 3 and the second passes it; this task with empty
		// options finishes on one strong motion.
		shake.onMotion(4, 4, 0);
		assertFalse(finished);
		shake.onMotion(5, 4, 0);
		assertTrue(finished);
		// the barcode task's shake hint uses the force set on its own settings screen
		BarcodeManagerJobsTest.installScanner(activity);
		emptyStore().addCode("c1", "at c1");
		Bundle options = new Bundle();
		options.putLong("alarmId", -10);
		options.putBoolean("smooth", true);
		BarcodeMethod barcode = show(new BarcodeMethod(activity, this, options));
		assertEquals(View.VISIBLE, barcode.findViewById(IdResources.shakeView).getVisibility());
		// Waits just over half a second of wall time before the motion that must hide the shake
		// hint.
		Thread.sleep(501);
		barcode.onMotion(5, 0, 0);
		assertEquals(View.GONE, barcode.findViewById(IdResources.shakeView).getVisibility());
	}

	@Test
	public void shakeTimeLeavesOutTheTimeTheTaskWasStopped() throws Exception {
		prefs.edit().putInt(activity.getString(R.string.shakemethod_force_key), 3).commit();
		Bundle options = new Bundle();
		options.putInt("diff", 1);
		ShakeMethod shake = show(new ShakeMethod(activity, this, options));
		shake.onMotion(5, 4, 0);
		// The 200 ms between stop and start must not count as shaking, so progress still reads 0%.
		shake.onStop();
		Thread.sleep(200);
		shake.onStart();
		shake.onMotion(5, 4, 0);
		assertEquals("0%", ((TextView) shake.findViewById(IdResources.progressText)).getText().toString());
	}

	@Test
	public void rewriteShowsProgressForACorrectPrefixOnly() throws Exception {
		Bundle options = new Bundle();
		options.putBoolean("TEXTS", true);
		// The comment line is skipped, so the single sentence is the one shown.
		options.putString("SENTENCE", file("texts.txt", "# one sentence\nRise and shine.\n").getPath());
		RewriteMethod rewrite = show(new RewriteMethod(activity, this, options));
		assertEquals("Rise and shine.", rewrite.rewriteText.getText().toString());
		EditText field = rewrite.editText;
		field.setText("Rise");
		// A correct four-character prefix sets progress to 4 and keeps the error text hidden; a
		// wrong one shows it.
		assertEquals(4, rewrite.progressBar.getProgress());
		assertEquals(View.GONE, rewrite.progressText.getVisibility());
		field.setText("Rose");
		assertEquals(View.VISIBLE, rewrite.progressText.getVisibility());
		assertFalse(finished);
		field.setText("Rise and shine.");
		assertTrue(finished);
	}

	@Test
	public void rewriteThatFailsBeforeItsViewsStillEnds() {
		Bundle options = new Bundle();
		options.putString("CHARS", "1111");
		options.putInt("LENGTH", 5);
		// Not passed to show: with these options the constructor itself must report finished and
		// mark the finish as an error.
		RewriteMethod rewrite = new RewriteMethod(activity, this, options);
		assertTrue(finished);
		assertTrue(rewrite.getIsErrorFinish());
	}
}
