package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class ToggleChangeListener implements Preference.OnPreferenceChangeListener {
	ToggleChangeListener(AdvancedPreferencesScreen owner) {
		this.owner = owner;
	}

	/**
	 * newValue is cast to Boolean, so this suits checkbox preferences only. The owner's result
	 * decides whether the change persists: checking always passes, unchecking is refused (with the
	 * ad text) while the application flag is unset.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return owner.showSumupMessage((Boolean) newValue);
	}

	private final AdvancedPreferencesScreen owner;
}
