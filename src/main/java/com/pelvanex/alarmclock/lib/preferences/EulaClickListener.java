package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Listener for clicking on the eula preference - shows it
 *
 */
class EulaClickListener implements Preference.OnPreferenceClickListener {

	final OtherPreferencesScreen owner;

	/**
	 * Constructor initializing local field from external object
	 */
	EulaClickListener(OtherPreferencesScreen owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.preference.Preference.OnPreferenceClickListener#onPreferenceClick
	 * (android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning true marks the click as consumed, so the preference's default click handling
		// does not run.
		owner.showEula();
		return true;
	}

}
