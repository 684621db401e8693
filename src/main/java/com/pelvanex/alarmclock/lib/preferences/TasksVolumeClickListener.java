/*
 * Refreshes the tasks volume preference's key control when it is clicked, and returns false so
 * that the preference's own click handling still runs.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class TasksVolumeClickListener implements Preference.OnPreferenceClickListener {
	TasksVolumeClickListener(SmoothVolumePreferences owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.applyVolumeState(owner.tasksVolumePref);
		return false;
	}

	private final SmoothVolumePreferences owner;
}
