/*
 * Dialog callback that snoozes only for button index 0. The snooze length is snoozeMinMinutes plus
 * the seek bar's progress, so a minimum of 5 with progress 10 snoozes 15 minutes.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.widget.SeekBar;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class SeekBarProgressCallback implements DialogCallback {

	final private AlarmOnScreen owner;
	final private SeekBar seekBar;

	SeekBarProgressCallback(AlarmOnScreen owner, SeekBar seekBar) {
		this.owner = owner;
		this.seekBar = seekBar;
	}

	public void onButtonClick(BaseDialog dialog, int which) {
		if (which == 0) {
			owner.endWithSnooze(owner.snoozeMinMinutes + seekBar.getProgress());
		}
	}
}
