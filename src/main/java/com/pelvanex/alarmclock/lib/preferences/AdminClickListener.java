/*
 * Opens the owning screen's device-admin confirmation dialog on each click of the attached
 * preference, and returns true to mark the click handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class AdminClickListener implements Preference.OnPreferenceClickListener {
	AdminClickListener(QuitBlockPreferences owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showAdminDialog();
		return true;
	}

	private final QuitBlockPreferences owner;
}
