/*
 * Marks the RewriteMethodFragment host as changed whenever the character-types selection changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class RewriteTypesListener implements Preference.OnPreferenceChangeListener {

	final RewriteMethodFragment host;

	RewriteTypesListener(RewriteMethodFragment host) {
		super();
		this.host = host;
	}

	/**
	 * Returning true lets the list keep the new selection.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		host.markChanged();
		return true;
	}

}
