/*
 * Keeps the player's stream at maximum while volume override is on. Each run resets any changed
 * volume, first raising it off zero, then reschedules itself through scheduleVolumeCheck every 600
 * ms until restoreVolume drops the handler.
 */
package com.velvatro.audio;

import android.media.AudioManager;

class VolumeEnforcer implements Runnable
{
	final MusicPlayer2 player;
	VolumeEnforcer(MusicPlayer2 p)
	{
		player=p;
	}

	@Override
	public void run() 
	{
		 int streamVolume = player.audioManager.getStreamVolume(player.streamType);
		 if (streamVolume !=
		    player.maxVolume) {
			 	// if volume is set to 0, disables silence
				if (streamVolume==0) player.audioManager.adjustStreamVolume(player.streamType,
						AudioManager.ADJUST_RAISE, 0);
				player.audioManager.setStreamVolume(player.streamType,
					player.maxVolume, 0);
		    }
		    player.scheduleVolumeCheck();
	}
}
