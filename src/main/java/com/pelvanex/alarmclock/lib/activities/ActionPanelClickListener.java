/*
 * Passes each click on the view it is attached to to the alarm screen's showMethodDialog.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class ActionPanelClickListener implements android.view.View.OnClickListener {

	final private AlarmOnScreen owner;

	ActionPanelClickListener(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.showMethodDialog();
	}
	
}
