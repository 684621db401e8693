/*
 * Forwards the music module's prepared and loading events to MusicPlayer2's listener as play and
 * pause.
 */
package com.velvatro.audio;

class PlaybackCallbackAdapter implements PlaylistListener {

	final MusicPlayer2 player;
	
	PlaybackCallbackAdapter(MusicPlayer2 player)
	{
		this.player=player;
	}
	
	@Override
	public void onPrepared() 
	{
		player.listener.onPlay();
	}

	@Override
	public void onLoading() 
	{
		player.listener.onPause();
	}

}
