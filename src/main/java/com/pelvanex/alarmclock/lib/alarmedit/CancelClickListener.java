/*
 * Click handler that opens the edit fragment's date picker through showDatePicker.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final AlarmEditFragment owner;

	CancelClickListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDatePicker();
	}
}
