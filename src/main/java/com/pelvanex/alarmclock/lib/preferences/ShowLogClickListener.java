/*
 * Forwards a click on its preference to showLogActivity on the owning LoggerPreferencesFragment
 * and returns true as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class ShowLogClickListener implements Preference.OnPreferenceClickListener {
	final LoggerPreferencesFragment owner;

	ShowLogClickListener(LoggerPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showLogActivity();
		return true;
	}
}
