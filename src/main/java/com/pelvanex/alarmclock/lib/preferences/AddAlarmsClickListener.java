/*
 * Forwards a click on its preference to addDefaultAlarms on the owning LoggerPreferencesFragment
 * and returns true, which marks the click as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class AddAlarmsClickListener implements Preference.OnPreferenceClickListener {
	final LoggerPreferencesFragment owner;

	AddAlarmsClickListener(LoggerPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.addDefaultAlarms();
		return true;
	}
}
