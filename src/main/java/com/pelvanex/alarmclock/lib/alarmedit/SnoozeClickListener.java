/*
 * Marks the snooze preference as changed when the user clicks the snooze check box.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class SnoozeClickListener implements View.OnClickListener {
	final SnoozeMusicPreference owner;
	SnoozeClickListener(SnoozeMusicPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.notifyChange();
	}
}
