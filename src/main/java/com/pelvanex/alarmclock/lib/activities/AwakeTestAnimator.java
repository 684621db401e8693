package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.util.Utils;

/**
 * Each run steps alpha by 0.03, then schedules the next flash. Fade-in clamps at highAlpha;
 * fade-out can go up to 0.03 below lowAlpha before turning.
 */
class AwakeTestAnimator implements Runnable {
	final AwakeTestScreen outer;
	
	AwakeTestAnimator(AwakeTestScreen outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		if (outer.fadeIn) {
			outer.currentAlpha += .03f;
			if (outer.currentAlpha >= outer.highAlpha) {
				outer.currentAlpha = outer.highAlpha;
				outer.fadeIn = false;
			}
		}
		else {
			outer.currentAlpha -= .03f;
			if (outer.currentAlpha <= outer.lowAlpha) {
				outer.fadeIn = true;
			}
		}
		if (outer.colorsEnabled) {
			outer.rootLayout.setBackgroundColor((int) (outer.backgroundColor + (outer.textColor - outer.backgroundColor) * outer.currentAlpha));
		}
		Utils.setWindowBrightness(outer.getWindow(), outer.currentAlpha);
		outer.scheduleFlash();
	}
}
