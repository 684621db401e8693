/*
 * Reads the picker's hour and minute as an offset and passes it to the dialog unchanged, so the
 * selected alarms are shifted later.
 */
package com.velvatro.batch;

import android.view.View;

import net.simonvt.timepicker.TimePicker;

class LaterClickListener implements View.OnClickListener {
	
	final BatchDialog outer;
	private final TimePicker picker;
	LaterClickListener(BatchDialog outer, TimePicker picker) {
		this.outer = outer;
		this.picker = picker;
	}
	@Override
	public void onClick(View view) {
		//make the time later by the specified amount
		outer.setTime(picker.getCurrentHour(), picker.getCurrentMinute(), false);
	}
}
