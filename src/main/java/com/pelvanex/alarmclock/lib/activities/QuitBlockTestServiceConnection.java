/*
 * Connects the quit-block test activity to the alarm service. When the service binds, it stores
 * the service taken from the binder and marks the test as running. On disconnect it clears that
 * reference and marks the test as not running.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.services.AlarmServiceBinder;

class QuitBlockTestServiceConnection implements ServiceConnection {

	private final QuitBlockTestActivity activity;

	QuitBlockTestServiceConnection(QuitBlockTestActivity activity) {
		this.activity = activity;
	}
	
	public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.log("AlarmService connected");
        // The binder is cast to AlarmServiceBinder, so the bound service must return that type.
        activity.alarmService = ((AlarmServiceBinder)service).getService();
        activity.setRunning(true);
	}

	public void onServiceDisconnected(ComponentName name) {
		activity.alarmService = null;
        activity.setRunning(false);
	}

}
