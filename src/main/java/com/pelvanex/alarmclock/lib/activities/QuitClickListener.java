/*
 * Click handler that ends the alarm through the alarm screen's endWithFreeSnooze.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
	
	private final AlarmOnScreen owner;

	QuitClickListener(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.endWithFreeSnooze();
	}

}
