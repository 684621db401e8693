/*
 * Dialog multi-choice listener that copies each tick or untick straight into the owning
 * preference's checkedStates array, at the clicked row's index.
 */
package com.velvatro.preferences;

import android.content.DialogInterface;

class CheckedStateListener implements DialogInterface.OnMultiChoiceClickListener
{
	final CheckBoxListPreference preference;

	CheckedStateListener(CheckBoxListPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		this.preference.checkedStates[which] = isChecked;
	}
}
