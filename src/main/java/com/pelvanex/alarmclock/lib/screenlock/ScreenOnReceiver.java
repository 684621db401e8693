/*
 * Forwards each screen-on broadcast it receives to ScreenLockGuard.onScreenOn, which relocks only
 * while the guard is locked.
 */
package com.pelvanex.alarmclock.lib.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOnReceiver extends BroadcastReceiver {
	final ScreenLockGuard owner;
	ScreenOnReceiver(ScreenLockGuard owner) {
		super();
		this.owner=owner;
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.onScreenOn();
	}
}
