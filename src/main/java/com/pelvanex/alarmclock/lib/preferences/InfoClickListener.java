/*
 * Opens the owner's quit-block info dialog on each click of the attached preference and reports
 * the click as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class InfoClickListener implements Preference.OnPreferenceClickListener {
	InfoClickListener(QuitBlockPreferences owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showInfoDialog();
		return true;
	}

	private final QuitBlockPreferences owner;
}
