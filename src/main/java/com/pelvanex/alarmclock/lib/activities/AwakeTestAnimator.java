/*
 * Runs one flash step for an AwakeTestScreen. It moves the shared currentAlpha by 0.03 toward
 * highAlpha, or back down toward lowAlpha, flipping direction at each end. It then tints the root
 * background and sets the window brightness from that value, and calls scheduleFlash.
 */
package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.util.Utils;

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
			outer.rootLayout.setBackgroundColor(blendColors(outer.backgroundColor, outer.textColor, outer.currentAlpha));
		}
		Utils.setWindowBrightness(outer.getWindow(), outer.currentAlpha);
		outer.scheduleFlash();
	}
	
	/**
	 * Blends each 8-bit channel of two packed colors on its own, alpha included, and clamps it to
	 * 0..255; a channel going from 0x00 to 0xFF at ratio 0.5 gives 127.
	 */
	private static int blendColors(int from, int to, float ratio) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (from >>> shift) & 0xFF;
			int b = (to >>> shift) & 0xFF;
			int c = Math.max(0, Math.min(255, (int) (a + (b - a) * ratio)));
			result |= c << shift;
		}
		return result;
	}
}
