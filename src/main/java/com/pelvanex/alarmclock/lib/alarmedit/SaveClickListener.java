package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

/**
 * Click handler that saves the edited alarm through its fragment.
 */
class SaveClickListener implements View.OnClickListener {

	final AlarmEditFragment owner;

	SaveClickListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.save();
	}
}
