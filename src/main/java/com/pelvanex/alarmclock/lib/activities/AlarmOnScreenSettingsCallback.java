package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.views.SliderEndListener;

class AlarmOnScreenSettingsCallback implements SliderEndListener {

	private final AlarmOnScreen owner;

	AlarmOnScreenSettingsCallback(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void onSliderEnd() {
		owner.disableButtons();
		// Buttons are disabled first. The dialog appears only when snoozeMaxMinutes differs from
		// snoozeMinMinutes; otherwise it snoozes at once for snoozeMinutes.
		if (owner.snoozeMaxMinutes != owner.snoozeMinMinutes) {
			owner.showSnoozeDialog();
		} else {
			owner.endWithSnooze(owner.snoozeMinutes);
		}
	}
}
