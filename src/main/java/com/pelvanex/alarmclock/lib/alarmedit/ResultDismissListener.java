/*
 * When a skip dialog closes with a skip chosen, sets snoozeUntil to the start of the selected day,
 * refreshes its label and marks the alarm changed.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.DialogInterface;
import com.velvatro.batch.SkipDialog;

class ResultDismissListener implements DialogInterface.OnDismissListener {

	final AlarmEditFragment owner;

	ResultDismissListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The cast requires that this listener is attached only to a SkipDialog.
		SkipDialog skipDialog = (SkipDialog) dialog;
		if (skipDialog.isSkipped()) {
			owner.snoozeUntil = SkipDialog.getStartOfDayMillis(skipDialog.getSelectedDay());
			owner.refreshSnoozeLabel();
			owner.markChanged();
		}
	}
}
