/*
 * Reacts to a new lockscreen display choice by parsing the string value as an integer. Any nonzero
 * value enables the dependent preference and starts the lockscreen service; zero disables it and
 * stops the service.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.pelvanex.alarmclock.lib.services.ScreenOnService;

class LockscreenChangeListener implements Preference.OnPreferenceChangeListener {
	final LookPreferencesFragment owner;
	private final Preference pref2;

	LockscreenChangeListener(LookPreferencesFragment owner, Preference pref2) {
		this.owner = owner;
		this.pref2 = pref2;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// A non-numeric string throws NumberFormatException here. For example, "2" enables the
		// dependent and "0" disables it.
		int value = Integer.valueOf((String) newValue).intValue();
		if (value != 0) {
			this.pref2.setEnabled(true);
			ScreenOnService.startLockscreenService(this.owner.context);
		} else {
			this.pref2.setEnabled(false);
			ScreenOnService.stopLockscreenService(this.owner.context);
		}
		// Returning true lets the framework store the new choice.
		return true;
	}
}
