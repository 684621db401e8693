/*
 * When the dialog is dismissed, launches the app and then finishes the alarm on the alarm screen,
 * in that order.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.content.DialogInterface;

import com.velvatro.logger.Logger;

class MotivDismissListener implements DialogInterface.OnDismissListener {
	
	final private AlarmOnScreen owner;

	MotivDismissListener(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void onDismiss(DialogInterface dialog) {
		Logger.log("motiv dismissed");
		owner.launchApp();
		owner.finishAlarm();
	}

}
