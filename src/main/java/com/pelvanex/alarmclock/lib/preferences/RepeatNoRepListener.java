/*
 * Marks the RepeatMethodFragment host as changed whenever the repetition-count seek bar changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class RepeatNoRepListener implements Preference.OnPreferenceChangeListener {

	final RepeatMethodFragment host;

	RepeatNoRepListener(RepeatMethodFragment host) {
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
