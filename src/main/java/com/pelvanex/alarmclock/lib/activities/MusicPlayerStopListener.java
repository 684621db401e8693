/*
 * Click handler that stops the music player screen's playback through its stopPlayer method.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class MusicPlayerStopListener implements View.OnClickListener {

	private final MusicPlayerScreen screen;

	MusicPlayerStopListener(MusicPlayerScreen screen) {
		this.screen = screen;
	}
	
	public void onClick(View v) {
		screen.stopPlayer();
	}

}
