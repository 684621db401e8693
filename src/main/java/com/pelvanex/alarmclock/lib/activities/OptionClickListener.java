/*
 * Lets a plain click run the same SliderEndListener action that completing a slider runs on the
 * alarm screen.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

import com.velvatro.views.SliderEndListener;

class OptionClickListener implements View.OnClickListener {
	
	private final AlarmOnScreen owner;
	private final SliderEndListener callback;

	OptionClickListener(AlarmOnScreen owner, SliderEndListener callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	public void onClick(View v) {
		callback.onSliderEnd();
	}

}
