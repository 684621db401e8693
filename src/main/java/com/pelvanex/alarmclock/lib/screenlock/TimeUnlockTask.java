/*
 * A Runnable the guard's handler runs to end the locked state.
 */
package com.pelvanex.alarmclock.lib.screenlock;

class TimeUnlockTask implements Runnable {
	final ScreenLockGuard owner;
	TimeUnlockTask(ScreenLockGuard owner) {
		this.owner=owner;
	}
	@Override
	public void run() {
		owner.onTimeUnlock();
	}
}
