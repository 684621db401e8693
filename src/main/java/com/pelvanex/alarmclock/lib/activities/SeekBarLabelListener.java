package com.pelvanex.alarmclock.lib.activities;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarLabelListener implements android.widget.SeekBar.OnSeekBarChangeListener {

	final private TextView label;
	final private String unit;
	final private AlarmOnScreen owner;

	SeekBarLabelListener(AlarmOnScreen owner, TextView label, String unit) {
		this.owner = owner;
		this.label = label;
		this.unit = unit;
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is an offset from snoozeMinMinutes. With a base of 5 and progress 10, the label
		// shows 15 followed by the unit.
		label.setText((owner.snoozeMinMinutes + progress) + " " + unit);
	}
}
