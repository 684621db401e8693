package com.velvatro.views;

/**
 * Told by a MusicDialog when it is left for another screen: the test player (onLeave) or the
 * playlists screen (onOpenPlaylists).
 */
public interface ChoiceCallback2
{
	public void onLeave();

	public void onOpenPlaylists();
}
