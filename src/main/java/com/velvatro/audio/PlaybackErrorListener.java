/*
 * Receives MusicPlayer errors: onSkip when playback moves past a failed source, and onFailure when
 * it gives up.
 */
package com.velvatro.audio;

public interface PlaybackErrorListener {
	void onFailure(Exception ex, PlaybackError code, String message);
	void onSkip(Exception ex, PlaybackError code, String message);
}
