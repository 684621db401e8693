/*
 * Sets the force preference's enabled state to the searching switch's new value and accepts the
 * change; a non-Boolean value fails the cast with ClassCastException.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class SearchingToggleListener implements Preference.OnPreferenceChangeListener {
	SearchingToggleListener(BarcodeMethodPreferences owner, Preference dependentPref) {
		this.owner = owner;
		this.dependentPref = dependentPref;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newOn) {
		boolean isOn = (Boolean) newOn;
		if (isOn) {
			dependentPref.setEnabled(true);
		} else {
			dependentPref.setEnabled(false);
		}
		return true;
	}

	final BarcodeMethodPreferences owner;
	private final Preference dependentPref;
}
