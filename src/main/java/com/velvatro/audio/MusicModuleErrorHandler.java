/*
 * Turns playback errors from the music module into MusicPlayer2 calls: a failure starts the
 * fallback chain, while a skipped item is reported as non-fatal.
 */
package com.velvatro.audio;

class MusicModuleErrorHandler implements PlaybackErrorListener 
{
	
	final MusicPlayer2 player;
	MusicModuleErrorHandler(MusicPlayer2 player)
	{
		this.player=player;
	}

	@Override
	public void onFailure(Exception ex, PlaybackError error, String msg) 
	{
		player.onPlaybackError(ex, ErrorType.values()[error.ordinal()],msg);
	}

	@Override
	public void onSkip(Exception ex, PlaybackError error, String msg) 
	{
		player.reportError(ex, ErrorType.values()[error.ordinal()],msg,false);
	}
	
}
