/*
 * Closes the AlarmSumUpScreen it was created with as soon as the dialog it listens to is
 * dismissed, for any cause.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnDismissListener {

	final AlarmSumUpScreen outer;
	
	ActivityDismissListener(AlarmSumUpScreen outer) {
		this.outer = outer;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.finish();
	}

}
