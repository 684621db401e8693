/*
 * Sets the dim-rise preference's enabled state to the dim switch's new value and accepts the
 * change. A non-Boolean value fails the cast with ClassCastException.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class DimRiseToggleListener implements Preference.OnPreferenceChangeListener{
	DimRiseToggleListener(SmoothVolumePreferences owner, Preference dependentPref) {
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
	final SmoothVolumePreferences owner;
	private final Preference dependentPref;
}
