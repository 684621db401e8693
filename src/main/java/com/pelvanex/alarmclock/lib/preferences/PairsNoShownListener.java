/*
 * Marks the PairsMethodFragment host as changed whenever the shown-count seek bar changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class PairsNoShownListener implements Preference.OnPreferenceChangeListener {

	final PairsMethodFragment host;

	PairsNoShownListener(PairsMethodFragment host) {
		super();
		this.host = host;
	}

	/**
	 * Returning true lets the seek bar keep the new value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		host.markChanged();
		return true;
	}

}
