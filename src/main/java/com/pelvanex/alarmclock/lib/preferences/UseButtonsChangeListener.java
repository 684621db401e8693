/*
 * Enables the dependent preference, the snooze size from LookPreferencesFragment, while the
 * buttons switch is on and disables it when the switch is off. It returns true so the new value is
 * stored.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class UseButtonsChangeListener implements Preference.OnPreferenceChangeListener {
	final LookPreferencesFragment owner;
	private final Preference pref2;

	UseButtonsChangeListener(LookPreferencesFragment owner, Preference pref2) {
		this.owner = owner;
		this.pref2 = pref2;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (((Boolean) newValue).booleanValue()) {
			this.pref2.setEnabled(true);
		} else {
			this.pref2.setEnabled(false);
		}
		return true;
	}
}
