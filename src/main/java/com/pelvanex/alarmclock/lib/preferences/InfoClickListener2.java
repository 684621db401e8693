/*
 * Saves the owning BaseMethodFragment's values through saveValues on each click of its preference
 * and returns true as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class InfoClickListener2 implements Preference.OnPreferenceClickListener {
	final BaseMethodFragment owner;

	InfoClickListener2(BaseMethodFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.saveValues();
		return true;
	}
}
