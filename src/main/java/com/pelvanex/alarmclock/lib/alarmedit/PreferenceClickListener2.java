/*
 * Notifies the owning AdvancedSettingsPreference of a change whenever its view is clicked.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

	class PreferenceClickListener2 implements View.OnClickListener {
	final AdvancedSettingsPreference owner;
	PreferenceClickListener2(AdvancedSettingsPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.notifyChange();
	}
};
