/*
 * A Runnable that makes its ScreenLockGuard reopen the guarded activity.
 */
package com.pelvanex.alarmclock.lib.screenlock;

class RestartTask implements Runnable {
	final ScreenLockGuard owner;
	RestartTask(ScreenLockGuard owner) {
		this.owner=owner;
	}
	@Override
	public void run() {
		owner.relaunchActivity();
	}
}
