/*
 * Forwards a click on its preference to resetSenderNotifications on the owning
 * LoggerPreferencesFragment and returns true as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class ResetNotifsClickListener implements Preference.OnPreferenceClickListener {
	final LoggerPreferencesFragment owner;

	ResetNotifsClickListener(LoggerPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.resetSenderNotifications();
		return true;
	}
}
