/*
 * Click listener for the music screen's exit button; any click calls exitScreen, which finishes
 * the activity.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class MusicPlayerClickListener implements View.OnClickListener {
	final MusicPlayerScreen outer;
	
	MusicPlayerClickListener(MusicPlayerScreen outer) {
		this.outer = outer;
	}
	@Override
	public void onClick(View v) {
		outer.exitScreen();
	}
}
