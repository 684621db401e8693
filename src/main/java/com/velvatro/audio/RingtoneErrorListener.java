/*
 * Handles a failure of the looping default ringtone: reports it as non-fatal, tears the ringtone
 * down, then starts the emergency tone at the current volume.
 */
package com.velvatro.audio;

import android.media.MediaPlayer;

class RingtoneErrorListener implements MediaPlayer.OnErrorListener {

	final MusicPlayer2 player;
	RingtoneErrorListener(MusicPlayer2 player)
	{
		this.player=player;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		player.reportError(null, ErrorType.RINGTONE_MUSIC_ERROR,"EmergencyRingtone error: ("+what+":"+extra+")", false);
		player.stopRingtone();
		player.fallbackToEmergencyMusic();
		player.setVolume(player.volume);
		player.play();
		return false;
	}

}
