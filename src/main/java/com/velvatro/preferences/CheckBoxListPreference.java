/*
 * List preference that lets several entries be checked and stores the choice as a string of '0'
 * and '1' characters, one per entry. checkedStates is the array handed to the multi-choice dialog;
 * a positive close encodes and saves it, and a negative close rebuilds it from the stored value.
 */
package com.velvatro.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.StyleableIds;

public class CheckBoxListPreference extends ListPreference
{
	private CharSequence[] entries;
	private String summaryFormat;
	private String summaryEmpty;
	private String currentSummary;
	private boolean updateSummaryOnChange;
	boolean[] checkedStates;

	public CheckBoxListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.CheckBoxListPreference);
		// Index 1 holds the labels used in the summary, 2 and 3 the summary format and its
		// empty-selection text, and 0 whether the summary follows changes.
		entries = a.getTextArray(1);
		summaryFormat = a.getString(2);
		summaryEmpty = a.getString(3);
		updateSummaryOnChange = a.getBoolean(0, false);
		a.recycle();
		// Starts all unchecked, sized to the list entries, until a stored value is parsed.
		checkedStates = new boolean[getEntries().length];
	}

	private void restoreChecked() {
		String mValue = getValue();
		if (mValue != null)
			checkedStates = parseChecked(mValue);
	}

	public void updateSummary() {
		setSummary(Utils.joinSelectedDays(
				getCheckedStates(), entries, summaryFormat, summaryEmpty));
	}

	/**
	 * Each character maps to one box, so "0110" gives false, true, true, false; any character
	 * other than '1' counts as unchecked.
	 */
	public boolean[] parseChecked(String value) {
		boolean[] selected = new boolean[value.length()];
		if (value != null) {
			for (int i = 0; i < value.length(); i++)
				if (value.charAt(i) == '1')
					selected[i] = true;
				else
					selected[i] = false;
		}
		return selected;
 	}

	protected boolean[] getCheckedStates() {
		return checkedStates;
	}

	protected void onAttachedToActivity()
	{
		super.onAttachedToActivity();
		restoreChecked();
		if (updateSummaryOnChange)
			updateSummary();
	}

	protected void onDialogClosed(boolean positive)
	{
		if (positive) {
			String mValue = "";
			for (int i = 0; i < checkedStates.length; i++) {
				// Three entries with the first and last checked encode as "101".
				if (checkedStates[i] == true)
					mValue += 1;
				else
					mValue += 0;
			}
			if (callChangeListener(mValue))
				setValue(mValue);
			if (updateSummaryOnChange)
				updateSummary();
		} else {
			// A cancel drops edits made in the dialog by resetting every box to false and
			// reloading the saved string.
			checkedStates = new boolean[getEntries().length];
			restoreChecked();
		}
	}

	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		builder.setMultiChoiceItems(getEntries(), checkedStates, new CheckedStateListener(this));
	}

	public void setSummary(CharSequence summary) {
		currentSummary = (String) summary;
		super.setSummary(summary);
	}

	public void setValue(String value) {
		super.setValue(value);
		restoreChecked();
	}
}
