/*
 * Marks the PairsMethodFragment host as changed whenever the sides list value changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class PairsSidesListener implements Preference.OnPreferenceChangeListener {

	final PairsMethodFragment host;

	PairsSidesListener(PairsMethodFragment host) {
		super();
		this.host = host;
	}

	/**
	 * Returning true lets the list keep the new value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		host.markChanged();
		return true;
	}

}
