/*
 * Connects MusicPlayerScreen to MusicService. On connect it stores the service from the binder
 * before calling onMusicServiceConnected, which uses that field right away. On disconnect it sets
 * the reference back to null.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvanex.alarmclock.lib.services.MusicServiceBinder;

class MusicPlayerServiceConnection implements ServiceConnection {
	final MusicPlayerScreen outer;
	
	MusicPlayerServiceConnection(MusicPlayerScreen outer) {
		this.outer = outer;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		outer.musicService = ((MusicServiceBinder)service).getService();
		outer.onMusicServiceConnected();
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		outer.musicService = null;
	}
}
