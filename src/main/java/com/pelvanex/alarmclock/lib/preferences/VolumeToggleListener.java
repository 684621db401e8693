/*
 * Enables or disables the start-volume, time and vibration-delay preferences together to follow
 * the smooth-volume switch's new value.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class VolumeToggleListener implements Preference.OnPreferenceChangeListener {
	VolumeToggleListener(SmoothVolumePreferences owner, Preference dependendPref1, Preference dependendPref2, Preference dependendPref3) {
		this.owner = owner;
		this.volumePref = dependendPref1;
		this.timePref = dependendPref2;
		this.vibratePref = dependendPref3;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newOn) {
		// Unboxing throws NullPointerException for a null value, and the cast throws
		// ClassCastException for a non-Boolean one.
		boolean isOn = (Boolean) newOn;
		if (isOn) {
			volumePref.setEnabled(true);
			timePref.setEnabled(true);
			vibratePref.setEnabled(true);
		} else {
			volumePref.setEnabled(false);
			timePref.setEnabled(false);
			vibratePref.setEnabled(false);
		}
		// Returning true accepts the change, so the stored switch and its dependents stay in step.
		return true;
	}

	final SmoothVolumePreferences owner;
	private final Preference volumePref;
	private final Preference timePref;
	private final Preference vibratePref;
}
