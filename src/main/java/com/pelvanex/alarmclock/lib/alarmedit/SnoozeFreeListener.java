/*
 * Passes user drags of the free-minutes seek bar to SnoozeMusicPreference.setSnoozeFree, which
 * uses the progress directly as minutes.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.SeekBar;

class SnoozeFreeListener implements SeekBar.OnSeekBarChangeListener {
	final SnoozeMusicPreference owner;
	SnoozeFreeListener(SnoozeMusicPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean userSet) {
		// Progress set from code, such as by refreshViews, is ignored.
		if(userSet) {
			owner.setSnoozeFree(progress);	
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
