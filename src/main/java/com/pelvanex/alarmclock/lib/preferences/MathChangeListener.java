/*
 * Reports every change of the attached preference to owner.markChanged, and returns true so that
 * the new value is kept.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class MathChangeListener implements Preference.OnPreferenceChangeListener {

	MathChangeListener(MathMethodPreferences owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object newOn) {
		owner.markChanged();
		return true;
	}

	final MathMethodPreferences owner;
}
