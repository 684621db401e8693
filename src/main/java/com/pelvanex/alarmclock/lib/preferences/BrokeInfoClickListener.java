/*
 * Shows the owner's quit-block broke-info message dialog whenever the attached preference is
 * clicked, and marks the click as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class BrokeInfoClickListener implements Preference.OnPreferenceClickListener {
	BrokeInfoClickListener(QuitBlockPreferences owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showBrokeInfoDialog();
		return true;
	}

	private final QuitBlockPreferences owner;
}
