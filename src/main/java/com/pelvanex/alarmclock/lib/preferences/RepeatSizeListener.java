/*
 * Marks the RepeatMethodFragment host as changed whenever the size list value changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class RepeatSizeListener implements Preference.OnPreferenceChangeListener {

	final RepeatMethodFragment host;

	RepeatSizeListener(RepeatMethodFragment host) {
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
