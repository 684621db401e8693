/*
 * Adds four math-challenge settings to the method fragment and keeps a separate stored copy of
 * each one per difficulty. bindPreferences caches the keys, looks up the four preferences and
 * attaches listeners. saveValues writes the current values under each key plus the selected
 * difficulty, and loadSelection reads them back for a given difficulty and refreshes the
 * summaries. Because save and load use the same cached keys, they build identical suffixed names.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;

import com.velvatro.preferences.CheckBoxListPreference;
import com.velvatro.preferences.RangePreference;
import com.velvatro.preferences.SeekBarPreference;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;

public class MathMethodPreferences extends BaseMethodFragment {

	SeekBarPreference expressPref;
	CheckBoxListPreference formatsPref;
	RangePreference valuesPref;
	CheckBoxPreference keyboardPref;
	/**
	 * Base keys, set in bindPreferences, which must run before any save or load; the stored values
	 * live under key + difficulty.
	 */
	String noExpKey;
	String formatKey;
	String rangeKey;
	String keyboardKey;

	@Override
	void bindPreferences() {
		super.bindPreferences();
		noExpKey = a(ResourceIds.mathmethod_noexp_key);
		formatKey = a(ResourceIds.mathmethod_format_key);
		rangeKey = a(ResourceIds.mathmethod_range_key);
		keyboardKey = a(ResourceIds.mathmethod_keyboard_use_key);
		expressPref = (SeekBarPreference) a((CharSequence) noExpKey);
		formatsPref = (CheckBoxListPreference) a((CharSequence) formatKey);
		valuesPref = (RangePreference) a((CharSequence) rangeKey);
		keyboardPref = (CheckBoxPreference) a((CharSequence) keyboardKey);
		expressPref.setOnPreferenceChangeListener(new MathChangeListener(this));
		formatsPref.setOnPreferenceChangeListener(new DiffChangeListener(this));
		valuesPref.setOnPreferenceChangeListener(new SaveChangeListener(this));
		keyboardPref.setOnPreferenceChangeListener(new ResetChangeListener(this));
	}

	@Override
	void saveValues() {
		super.saveValues();
		// diffPref must hold a numeric string. For example, "2" gives diff 2 and the range is
		// stored under rangeKey + "2"; a non-numeric value throws NumberFormatException.
		int diff = Integer.valueOf(diffPref.getValue());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(noExpKey + diff, expressPref.getValue());
		editor.putString(formatKey + diff, formatsPref.getValue());
		editor.putString(rangeKey + diff, valuesPref.getValue());
		editor.putBoolean(keyboardKey + diff, keyboardPref.isChecked());
		editor.commit();
	}

	@Override
	void resetToDefaults(SharedPreferences.Editor editor) {
		// The math defaults go into the editor before the superclass handles it.
		ChallengeDefaults.setMathDefaults(context, editor, true);
		super.resetToDefaults(editor);
	}

	@Override
	void loadSelection(String diff) {
		super.loadSelection(diff);
		// Entries that are missing fall back to -1, null and false, so a difficulty that was never
		// saved loads these values.
		expressPref.setValue(prefs.getInt(noExpKey + diff, -1));
		formatsPref.setValue(prefs.getString(formatKey + diff, null));
		String valRange = prefs.getString(rangeKey + diff, null);
		valuesPref.setValue(valRange);
		keyboardPref.setChecked(prefs.getBoolean(keyboardKey + diff, false));
		expressPref.updateSummary();
		formatsPref.updateSummary();
		valuesPref.updateSummary();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Drops any "diff" entry, including one the superclass wrote, then records the four
		// current values under fixed keys that carry no suffix.
		outState.remove("diff");
		outState.putInt("express", expressPref.getValue());
		outState.putString("formats", formatsPref.getValue());
		outState.putString("values", valuesPref.getValue());
		outState.putBoolean("keyboard", keyboardPref.isChecked());
	}

}
