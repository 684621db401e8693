/*
 * Click handler tied to one day index when it is built; each click toggles that day in the edit
 * fragment.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class IndexClickListener implements View.OnClickListener {

	final AlarmEditFragment owner;
	private final int index;

	IndexClickListener(final AlarmEditFragment owner, final int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.toggleDay(index);
	}
}
