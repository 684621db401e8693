/*
 * Marks the PairsMethodFragment host as changed whenever the pairs file path changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class PairsFilePathListener implements Preference.OnPreferenceChangeListener {

	final PairsMethodFragment host;

	PairsFilePathListener(PairsMethodFragment host) {
		super();
		this.host = host;
	}

	/**
	 * Returning true lets the preference keep the new path.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		host.markChanged();
		return true;
	}

}
