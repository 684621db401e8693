/*
 * Opens the text entry dialog of a MotivationPreference when its text button is tapped.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class MotivationButtonListener implements View.OnClickListener {
	final MotivationPreference owner;
	MotivationButtonListener(MotivationPreference owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showTextDialog();
	}
}
