/*
 * Dialog callback for the fragment. Button 0 sets snoozeUntil to zero, refreshes its label and
 * marks the alarm changed. Button 2 only dismisses the dialog, and other buttons do nothing.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class ActionDialogListener implements DialogCallback {

	final AlarmEditFragment owner;

	ActionDialogListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		if (which == 0) {
			owner.snoozeUntil = 0;
			owner.refreshSnoozeLabel();
			owner.markChanged();
		} else if (which == 2) {
			dialog.dismiss();
		}
	}
}
