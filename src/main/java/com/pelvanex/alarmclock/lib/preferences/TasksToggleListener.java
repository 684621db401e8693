/*
 * Enables or disables the four smooth-task-volume dependents together to match the tasks switch's
 * new value.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class TasksToggleListener implements Preference.OnPreferenceChangeListener {
	
	TasksToggleListener(SmoothVolumePreferences owner, Preference dependendPref1, Preference dependendPref2, Preference dependendPref3, Preference dependendPref4) {
		this.owner = owner;
		this.volumePref = dependendPref1;
		this.timePref = dependendPref2;
		this.riseGraduallyPref = dependendPref3;
		this.noVibratePref = dependendPref4;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newOn) {
		// A null value fails unboxing with NullPointerException, and a non-Boolean value fails the
		// cast with ClassCastException.
		boolean isOn = (Boolean) newOn;
		if (isOn) {
			volumePref.setEnabled(true);
			timePref.setEnabled(true);
			riseGraduallyPref.setEnabled(true);
			noVibratePref.setEnabled(true);
		} else {
			volumePref.setEnabled(false);
			timePref.setEnabled(false);
			riseGraduallyPref.setEnabled(false);
			noVibratePref.setEnabled(false);
		}
		// Returning true lets the preference store the new value, so the stored switch and the
		// dependents' enabled state stay in step.
		return true;
	}

	final SmoothVolumePreferences owner;
	private final Preference volumePref;
	private final Preference timePref;
	private final Preference riseGraduallyPref;
	private final Preference noVibratePref;
}
