/*
 * When the slider reaches its end, it resets the slider first and then tells the AwakeTestScreen
 * that the test is complete.
 */
package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.views.SliderEndListener;

class AwakeTestListener implements SliderEndListener {
	final AwakeTestScreen outer;
	AwakeTestListener(AwakeTestScreen outer) {
		this.outer = outer;
	}
	
	@Override
	public void onSliderEnd() {
		outer.slider.reset();
		outer.onTestCompleted();
	}
}
