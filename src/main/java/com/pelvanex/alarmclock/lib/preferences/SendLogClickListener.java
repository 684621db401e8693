/*
 * Forwards a click on its preference to sendLogs on the owning LoggerPreferencesFragment and
 * returns true as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class SendLogClickListener implements Preference.OnPreferenceClickListener {
	final LoggerPreferencesFragment owner;

	SendLogClickListener(LoggerPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.sendLogs();
		return true;
	}
}
