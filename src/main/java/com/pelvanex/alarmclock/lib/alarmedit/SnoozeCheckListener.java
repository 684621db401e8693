package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.CompoundButton;

class SnoozeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SnoozeMusicPreference owner;
	SnoozeCheckListener(SnoozeMusicPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Also fires when refreshViews calls setChecked with a new state.
		owner.setUseRange(isChecked);
	}
}
