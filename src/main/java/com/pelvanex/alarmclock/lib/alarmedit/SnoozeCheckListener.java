package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.CompoundButton;

class SnoozeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SnoozeMusicPreference owner;
	SnoozeCheckListener(SnoozeMusicPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// refreshViews sets useRange before the box, so only a user's tap gets through here.
		if (isChecked != owner.useRange)
			owner.setUseRange(isChecked);
	}
}
