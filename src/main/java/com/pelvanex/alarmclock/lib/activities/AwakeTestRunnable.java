/*
 * Runnable that calls tick on its AwakeTestScreen each time it runs.
 */
package com.pelvanex.alarmclock.lib.activities;

class AwakeTestRunnable implements Runnable {

	final AwakeTestScreen outer;
	
	AwakeTestRunnable(AwakeTestScreen outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		outer.tick();
	}

}
