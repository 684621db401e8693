/*
 * Dialog callback that deletes the alarm through the fragment only on button 0; any other button
 * leaves the alarm as it is.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class ConfirmDialogListener implements DialogCallback {

	final AlarmEditFragment owner;

	ConfirmDialogListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int button) {
		if (button == 0) {
			owner.deleteAlarm();
		}
	}
}
