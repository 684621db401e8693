/*
 * When run, vibrates for 300 ms and then ends the alarm through the alarm screen's
 * endWithFreeSnooze.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.content.Context;
import android.os.Vibrator;

class SensorQuitTask implements Runnable {

	private final AlarmOnScreen owner;

	SensorQuitTask(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.logInfo("sensorQuit");
		Vibrator vibrator = (Vibrator) owner.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(300);
		owner.endWithFreeSnooze();
	}

}
