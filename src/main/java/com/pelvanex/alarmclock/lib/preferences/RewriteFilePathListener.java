/*
 * Marks the RewriteMethodFragment host as changed whenever the text file path changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class RewriteFilePathListener implements Preference.OnPreferenceChangeListener {

	final RewriteMethodFragment host;

	RewriteFilePathListener(RewriteMethodFragment host) {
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
