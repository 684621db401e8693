/*
 * Passes the snooze range bar's bounds to SnoozeMusicPreference.onRangeChanged, which corrects and
 * applies them.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.views.OnRangeSeekBarChangeListener;
import com.velvatro.views.RangeSeekBar;

class SnoozeRangeListener implements OnRangeSeekBarChangeListener<Integer> {
	final SnoozeMusicPreference owner;
	SnoozeRangeListener(SnoozeMusicPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onRangeChanged(RangeSeekBar sb, Integer minVal,
			Integer maxVal) {
		// The boxed Integer bounds are unboxed here.
		owner.onRangeChanged(minVal, maxVal);
	}
}
