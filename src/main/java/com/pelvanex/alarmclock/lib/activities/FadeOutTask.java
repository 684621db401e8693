/*
 * Each run raises the alarm screen's dimAmount by 0.02, applies it as window brightness, and
 * schedules another check only while the value is below 1.
 */
package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.util.Utils;

class FadeOutTask implements Runnable {

	private final AlarmOnScreen owner;

	FadeOutTask(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.dimAmount = owner.dimAmount + 0.02f;
    	Utils.setWindowBrightness(owner.getWindow(), owner.dimAmount);
    	
    	if (owner.dimAmount < 1) {
    		owner.scheduleDelayedCheck();
    	}
	}

}
