/*
 * Passes user drags of the snooze seek bar to SnoozeMusicPreference.setSnooze, where progress 0
 * means one minute.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.SeekBar;

class SnoozeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SnoozeMusicPreference owner;
	SnoozeSeekListener(SnoozeMusicPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean userSet) {
		// Calls to setProgress from code are ignored, so they do not echo back as changes.
		if(userSet)
			owner.setSnooze(progress);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
