/*
 * Opens the music selection dialog of a SnoozeMusicPreference when its music button is tapped.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class SnoozeButtonListener implements View.OnClickListener {
	final SnoozeMusicPreference owner;
	SnoozeButtonListener(SnoozeMusicPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.showMusicDialog();
	}
}
