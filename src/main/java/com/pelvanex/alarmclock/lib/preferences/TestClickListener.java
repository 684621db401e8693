/*
 * Starts QuitBlockTestActivity from the owner's context on each click of the attached preference,
 * and reports the click as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class TestClickListener implements Preference.OnPreferenceClickListener {
	TestClickListener(QuitBlockPreferences owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.startTestActivity();
		return true;
	}

	private final QuitBlockPreferences owner;
}
