/*
 * Hands a new string value to the owner's selectValue and returns false, so the framework does not
 * store it. Applying the value is left entirely to the owner.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class StringPrefChangeListener implements Preference.OnPreferenceChangeListener {
	final BaseMethodFragment owner;

	StringPrefChangeListener(BaseMethodFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		owner.selectValue(value);
		return false;
	}
}
