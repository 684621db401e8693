/*
 * Calls showInactivityInfo on the AdvancedPreferencesScreen host when its preference is clicked.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class BindPreferencesClickListener implements Preference.OnPreferenceClickListener {

	final AdvancedPreferencesScreen host;

	BindPreferencesClickListener(AdvancedPreferencesScreen host) {
		super();
		this.host = host;
	}

	/**
	 * Returning true marks the click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		host.showInactivityInfo();
		return true;
	}
}
