/*
 * Connects AwakeTestScreen to the music service. On connect it stores the service from the binder
 * before calling startMusicPlayer, which relies on that field. On disconnect it sets the reference
 * back to null.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvanex.alarmclock.lib.services.MusicServiceBinder;

class AwakeTestServiceConnection implements ServiceConnection {
	final AwakeTestScreen outer;
	
	AwakeTestServiceConnection(AwakeTestScreen outer) {
		this.outer = outer;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		outer.musicService = ((MusicServiceBinder)service).getService();
		outer.startMusicPlayer();
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		outer.musicService = null;
	}
}
