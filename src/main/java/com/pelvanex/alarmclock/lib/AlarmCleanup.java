package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.os.PowerManager;

import com.velvatro.logger.Logger;

/**
 * Holds the one process-wide partial wake lock that keeps the device awake from a receiver's
 * onReceive until the screen or service it leads to has ended. The lock is not reference
 * counted: acquiring it again while held changes nothing, and one release ends the hold.
 */
public class AlarmCleanup {
	/**
	 * Boolean intent extra that tells the next receiver the lock is already held.
	 */
	public static final String acquireState = "com.pelvanex.alarmclock.WAKELOCK_HELD";

	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquire(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alarmclock:alarm");
			wakeLock.setReferenceCounted(false);
		}
		if (!wakeLock.isHeld()) {
			Logger.log("acquiring wake lock");
			wakeLock.acquire();
		}
	}

	public static synchronized void release() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				Logger.log("releasing wake lock");
				wakeLock.release();
			}
			wakeLock = null;
		}
	}
}
