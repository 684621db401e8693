/*
 * Marks the MathMethodPreferences host as having unsaved changes whenever the watched preference
 * changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class SaveChangeListener implements Preference.OnPreferenceChangeListener {

	final MathMethodPreferences host;

	SaveChangeListener(MathMethodPreferences host) {
		super();
		this.host = host;
	}

	/**
	 * Returning true lets the preference accept the new value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		host.markChanged();
		return true;
	}

}
