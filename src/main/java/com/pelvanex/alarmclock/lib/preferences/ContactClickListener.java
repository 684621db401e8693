/*
 * Forwards a click on its preference to sendFeedbackEmail on the owning LoggerPreferencesFragment
 * and returns true to mark the click handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class ContactClickListener implements Preference.OnPreferenceClickListener {
	final LoggerPreferencesFragment owner;

	ContactClickListener(LoggerPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.sendFeedbackEmail();
		return true;
	}
}
