/*
 * Unbinds the alarm screen from its service when run, but only while serviceConnected is set, then
 * clears that flag; exceptions are logged, not thrown.
 */
package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.logger.Logger;

class AlarmOnScreenUnbindTask implements Runnable {

	private final AlarmOnScreen owner;

	AlarmOnScreenUnbindTask(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void run() {
		try {
	        if (owner.serviceConnected) {
	        	owner.unbindService(owner.serviceConnection);
	        	owner.setServiceConnected(false);
	        }
		} catch (Exception e) {
			Logger.logStackTrace(e, "AlarmOnScren onbind error");
		}
	}
}
