/*
 * Click handler that opens the edit fragment's music picker on every click.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {

	final AlarmEditFragment owner;

	PrimaryClickListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openMusicPicker();
	}
}
