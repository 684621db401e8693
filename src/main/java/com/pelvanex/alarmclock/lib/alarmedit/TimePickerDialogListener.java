/*
 * On button 0, writes the picker's hour and minute into the fragment's time view and marks the
 * alarm changed; other buttons change nothing.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import net.simonvt.timepicker.TimePicker;

class TimePickerDialogListener implements DialogCallback {

	final AlarmEditFragment owner;
	private final TimePicker timePicker;

	TimePickerDialogListener(final AlarmEditFragment owner, final TimePicker timePicker) {
		this.owner = owner;
		this.timePicker = timePicker;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		if (which == 0) {
			// Removing focus first lets a value still being typed into the picker be committed
			// before the hour and minute are read.
			timePicker.clearFocus();
			owner.timeView.setTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
			owner.markChanged();
		}
	}
}
