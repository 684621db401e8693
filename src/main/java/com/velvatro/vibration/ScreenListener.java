/*
 * Forwards both screen on and screen off to ScreenVibrator.pulse, so any screen change triggers an
 * immediate pulse, restarting the timing while vibrating.
 */
package com.velvatro.vibration;

import com.velvatro.logger.Logger;

class ScreenListener implements ScreenCallback {
	
	final ScreenVibrator owner;
	
	ScreenListener(ScreenVibrator vibrator) {
		this.owner = vibrator; 
	}
	
	@Override
	public void onScreenOn() {
		Logger.log("Vibrator ScreenOn");
		owner.pulse();
	}
	
	@Override
	public void onScreenOff() {
		Logger.log("Vibrator ScreenOn");
		owner.pulse();
	}
}
