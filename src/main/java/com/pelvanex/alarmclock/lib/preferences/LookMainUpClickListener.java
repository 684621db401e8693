/*
 * Sets the mainUp flag through markMainUp on the owning LookPreferencesFragment on each click of
 * its preference, and returns true as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class LookMainUpClickListener implements Preference.OnPreferenceClickListener {
	final LookPreferencesFragment owner;

	LookMainUpClickListener(LookPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.markMainUp();
		return true;
	}
}
