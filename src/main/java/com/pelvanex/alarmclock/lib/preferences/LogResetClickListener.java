package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * When the preference is clicked, the owner fragment asks to reset its values.
 */
class LogResetClickListener implements Preference.OnPreferenceClickListener {
	final BaseMethodFragment owner;

	LogResetClickListener(BaseMethodFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.confirmReset();
		// Returns true to mark the click as handled.
		return true;
	}
}
