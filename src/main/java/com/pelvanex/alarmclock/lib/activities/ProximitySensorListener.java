/*
 * Watches the first sensor value. A reading of 0 posts the alarm screen's refreshRunnable to run
 * 3000 ms later and sets pendingFlag. A later non-zero reading while pendingFlag is set removes
 * every posted copy, so the runnable runs only if no non-zero reading arrives within those 3
 * seconds.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ProximitySensorListener implements SensorEventListener {

	final private AlarmOnScreen owner;

	ProximitySensorListener(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void onSensorChanged(SensorEvent event) {
		// The cast truncates, so a reading such as 0.5 becomes 0 and counts as zero.
		int value = (int) event.values[0];
		if (value == 0) {
			owner.handler.postDelayed(owner.refreshRunnable, 3000);
			owner.pendingFlag = true;
		} else if (owner.pendingFlag){
			owner.pendingFlag = false;
			owner.handler.removeCallbacks(owner.refreshRunnable);
		}
	}
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// nothing
	}
}
