/*
 * Forwards a click on its preference to showInfoDialog on the owning LoggerPreferencesFragment and
 * returns true to mark the click handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class InfoButtonClickListener implements Preference.OnPreferenceClickListener {
	final LoggerPreferencesFragment owner;

	InfoButtonClickListener(LoggerPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showInfoDialog();
		return true;
	}
}
