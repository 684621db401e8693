/*
 * When the dialog is dismissed, turns the alarm screen's buttons back on.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.content.DialogInterface;

class ResumeDismissListener implements DialogInterface.OnDismissListener {
	
	final private AlarmOnScreen owner;

	ResumeDismissListener(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void onDismiss(DialogInterface dialog) {
		owner.enableButtons();
	}

}
