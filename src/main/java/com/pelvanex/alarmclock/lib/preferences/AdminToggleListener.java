/*
 * Refuses every change to the attached preference by returning false, so the checkbox moves only
 * when the code sets it.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class AdminToggleListener implements Preference.OnPreferenceChangeListener {
	AdminToggleListener(QuitBlockPreferences owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return false;
	}

	private final QuitBlockPreferences owner;
}
