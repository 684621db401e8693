/*
 * Runnable posted by the summary screen's countdown; each run advances the countdown one tick
 * through tickCountdown.
 */
package com.pelvanex.alarmclock.lib.activities;

class AutoExitTask implements Runnable {
	
	private final AlarmSumUpScreen owner;

	AutoExitTask(AlarmSumUpScreen owner) {
		this.owner = owner;
	}
	
    public void run() {
    	owner.tickCountdown();
    }
}
