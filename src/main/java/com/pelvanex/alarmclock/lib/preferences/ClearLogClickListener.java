package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Clears the stored logs when the preference is clicked.
 */
class ClearLogClickListener implements Preference.OnPreferenceClickListener {
	final LoggerPreferencesFragment owner;

	ClearLogClickListener(LoggerPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.clearLogs();
		return true;
	}
}
