/*
 * Long-click handler that ends the alarm through endWithFreeSnooze and returns false, so the event
 * is not consumed.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class QuitLongClickListener implements View.OnLongClickListener {
	
	private final AlarmOnScreen owner;

	QuitLongClickListener(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public boolean onLongClick(View v) {
		owner.endWithFreeSnooze();
		return false;
	}

}
