/*
 * Marks the RewriteMethodFragment host as changed whenever the length seek bar changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class RewriteLengthListener implements Preference.OnPreferenceChangeListener {

	final RewriteMethodFragment host;

	RewriteLengthListener(RewriteMethodFragment host) {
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
