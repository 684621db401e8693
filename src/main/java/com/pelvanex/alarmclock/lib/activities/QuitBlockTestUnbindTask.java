/*
 * Unbinds the test activity's service connection only while testRunning is set, then marks the
 * test as not running; exceptions are logged instead of thrown.
 */
package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.logger.Logger;

class QuitBlockTestUnbindTask implements Runnable {

	private final QuitBlockTestActivity activity;

	QuitBlockTestUnbindTask(QuitBlockTestActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		try {
	        if (activity.testRunning) {
	        	activity.unbindService(activity.alarmConnection);
	        	activity.setRunning(false);
	        }
		} catch (Exception e) {
			Logger.logStackTrace(e, "QuitBlockTest onbind error");
		}
	}

}
