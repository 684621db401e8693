/*
 * On each click, commits mainUp as true into the owning AdvancedPreferencesScreen's preferences
 * and returns true, so the click counts as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class MainUpPrefClickListener implements Preference.OnPreferenceClickListener {
	final AdvancedPreferencesScreen owner;

	MainUpPrefClickListener(AdvancedPreferencesScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.preferences.edit().putBoolean("mainUp", true).commit();
		return true;
	}
}
