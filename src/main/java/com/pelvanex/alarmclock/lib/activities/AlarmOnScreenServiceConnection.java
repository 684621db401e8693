package com.pelvanex.alarmclock.lib.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvanex.alarmclock.lib.services.AlarmServiceBinder;

class AlarmOnScreenServiceConnection implements ServiceConnection {
	
	final private AlarmOnScreen owner;

	AlarmOnScreenServiceConnection(AlarmOnScreen owner) {
		this.owner = owner;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.logInfo("AlarmService connected");
        owner.alarmService = ((AlarmServiceBinder)service).getService();
        owner.setServiceConnected(true);
        
		// A task result (seconds) that came before the bind completed is handed on now. 0 means
		// nothing is pending, so the value is cleared after use.
		if (owner.pendingVolume > 0) {
			owner.alarmService.onTaskTick(owner.pendingVolume);
			owner.pendingVolume = 0;
		}
	}
	
	/**
	 * The reference is cleared together with the flag, so callers checking either one stop using
	 * the lost service.
	 */
	public void onServiceDisconnected(ComponentName name) {
		owner.alarmService = null;
		owner.setServiceConnected(false);
	}

};
