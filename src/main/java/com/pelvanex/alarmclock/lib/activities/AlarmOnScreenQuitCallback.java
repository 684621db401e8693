/*
 * When the slider reaches its end, disables the alarm screen's buttons and then ends the alarm
 * without snoozing.
 */
package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.views.SliderEndListener;

class AlarmOnScreenQuitCallback implements SliderEndListener {

	private final AlarmOnScreen owner;

	AlarmOnScreenQuitCallback(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void onSliderEnd() {
		owner.disableButtons();
		owner.endWithoutSnooze();
	}
}
