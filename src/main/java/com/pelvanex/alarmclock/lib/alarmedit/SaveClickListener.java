package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

/**
 * Click handler on the time view that opens the fragment's time picker.
 */
class SaveClickListener implements View.OnClickListener {

	final AlarmEditFragment owner;

	SaveClickListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showTimePicker();
	}
}
