/*
 * Told when alarm playback starts, including a fallback sound, and when it pauses.
 */
package com.velvatro.audio;

public interface PlaybackListener 
{
	public void onPlay();
	public void onPause();
}
