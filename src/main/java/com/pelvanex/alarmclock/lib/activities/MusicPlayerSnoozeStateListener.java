/*
 * Keeps the music player screen's texts in step with playback. On play the subtitle gets the
 * playing text, and on pause it gets the preparing text. In both cases the countdown view shows
 * the player's current title.
 */
package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.audio.PlaybackListener;
import com.pelvanex.alarmclock.lib.R;

class MusicPlayerSnoozeStateListener implements PlaybackListener {

	private final MusicPlayerScreen screen;

	MusicPlayerSnoozeStateListener(MusicPlayerScreen screen) {
		this.screen = screen;
	}
	
	
	public void onPlay() {
		screen.subtitleView.setText(R.string.snooze_playing_text);
		screen.countdownView.setText(screen.player.getTitle());
	}

	public void onPause() {
		screen.subtitleView.setText(R.string.snooze_preparing_text);
		screen.countdownView.setText(screen.player.getTitle());
	}

}
