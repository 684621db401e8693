/*
 * Checks the rules behind the task settings through a SettingsJobsTest instance used as a helper,
 * with its setup called by hand. Each test opens the math screen first. From there, level picks a
 * difficulty in the list dialog, openBars taps a row and collects the bars of the newest dialog,
 * and ok presses that dialog's positive button. Each level keeps its values under the base key
 * followed by the level number, 0 to 2.
 */
package com.pelvanex.alarmclock.lib.preferences;

import static com.pelvanex.alarmclock.MainFreeStartTest.dialog;
import static com.pelvanex.alarmclock.MainFreeStartTest.press;
import static com.pelvanex.alarmclock.lib.preferences.SettingsJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.pelvanex.alarmclock.lib.R;

/** The rules under the task settings: the difficulty levels, and the values of the bars. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	private final SettingsJobsTest app = new SettingsJobsTest();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private String keyboard;

	private void openMath() {
		app.startWithEulaAccepted();
		app.menu(1);
		app.tap(R.string.math_method_title);
		// The base key; each level appends its number, as in keyboard + 2.
		keyboard = app.s(R.string.mathmethod_keyboard_use_key);
	}

	private void level(int level) {
		app.tap(R.string.diff_title);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(level);
		idle();
	}

	private static void seekBars(View v, List<SeekBar> out) {
		// Walks depth first, so the bars are listed in layout order and index 0 is the first one
		// in the dialog.
		if (v instanceof SeekBar)
			out.add((SeekBar) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				seekBars(((ViewGroup) v).getChildAt(i), out);
	}

	private List<SeekBar> openBars(int title) {
		app.tap(title);
		List<SeekBar> bars = new ArrayList<SeekBar>();
		seekBars(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bars);
		return bars;
	}

	private void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void eachLevelSavesUnderItsOwnKeyAsksBeforeLosingEditsAndResets() {
		openMath();
		// The unset defaults are true, true and false for levels 0, 1 and 2.
		boolean[] defaults = { prefs.getBoolean(keyboard + 0, true), prefs.getBoolean(keyboard + 1, true), prefs.getBoolean(keyboard + 2, false) };
		for (int level = 0; level < 3; level++) {
			level(level);
			app.tap(R.string.mathmethod_keyboard_use_title);
			app.tap(R.string.diff_save_title);
			// Each save flips only the key of its own level.
			assertEquals(!defaults[level], prefs.getBoolean(keyboard + level, defaults[level]));
		}

		// Unsaved edit, then another level: "No" drops the edit and loads that level.
		app.tap(R.string.mathmethod_keyboard_use_title);
		level(0);
		press(dialog(), app.s(R.string.btn_no));
		// The unsaved edit was dropped, so level 2 still holds the value flipped by its save in
		// the loop.
		assertEquals(!defaults[2], prefs.getBoolean(keyboard + 2, defaults[2]));
		// The list stays on level 0 when the screen is opened again, so Save writes level 0.
		level(2);
		app.back();
		app.tap(R.string.math_method_title);
		app.tap(R.string.mathmethod_keyboard_use_title);
		app.tap(R.string.diff_save_title);
		// The loop left level 0 at !defaults[0], so one more toggle and save bring it back to
		// defaults[0].
		assertEquals(defaults[0], prefs.getBoolean(keyboard + 0, !defaults[0]));

		app.tap(R.string.method_reset_title);
		press(dialog(), app.s(R.string.btn_ok));
		for (int level = 0; level < 3; level++)
			assertEquals(defaults[level], prefs.getBoolean(keyboard + level, !defaults[level]));

		// Back with an unsaved edit: "Yes" saves it and leaves the screen.
		app.tap(R.string.mathmethod_keyboard_use_title);
		app.back();
		press(dialog(), app.s(R.string.btn_yes));
		// Level 0 held defaults[0] after the reset, and the saved toggle makes it !defaults[0].
		assertEquals(!defaults[0], prefs.getBoolean(keyboard + 0, defaults[0]));
		// This tap fails if its row is missing, so it shows that Back did leave the math screen.
		app.tap(R.string.math_method_title);
	}

	@Test
	public void rangeAndSeekBarValuesFollowTheirBars() {
		openMath();
		// Level 0 holds 1-6 on a range from 1 with a gap of at least 5.
		List<SeekBar> bars = openBars(R.string.mathmethod_range_title);
		bars.get(1).setProgress(49);
		// Moving the upper bar to 49 leaves the lower bar at 0.
		assertEquals(0, bars.get(0).getProgress());
		bars.get(0).setProgress(47);
		// A lower value of 47 would leave a gap of 2 under 49, so it is held at 44, five below.
		assertEquals(44, bars.get(0).getProgress());
		ok();
		bars = openBars(R.string.mathmethod_noexp_title);
		bars.get(0).setProgress(4);
		ok();
		app.tap(R.string.diff_save_title);

		// Progress 44 and 49 are stored as 45 and 50, so each stored value is one above its bar.
		assertEquals("45-50", prefs.getString(app.s(R.string.mathmethod_range_key) + 0, null));
		// Likewise, noexp progress 4 is stored as 5.
		assertEquals(5, prefs.getInt(app.s(R.string.mathmethod_noexp_key) + 0, 0));
	}

	@Test
	public void mathOpensWithTheDefaultsAfterAnUpdateFromBeforeVersion44() {
		// A stored version of 40, below 44, makes the math screen open with the level 0 range
		// shown as 1-6.
		prefs.edit().putInt("version", 40).commit();
		openMath();
		assertEquals("1-6", app.pref(R.string.mathmethod_range_title).getSummary());
	}
}
