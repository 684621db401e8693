/*
 * Told by MusicPlayer when a source starts loading and when it has been prepared, just before
 * playback starts.
 */
package com.velvatro.audio;

public interface PlaylistListener {
	public void onPrepared();
	public void onLoading();
}
