/*
 * Click handler that starts the music player screen's playback through its startPlayer method.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class MusicPlayerPlayListener implements View.OnClickListener {
	
	private final MusicPlayerScreen screen;

	MusicPlayerPlayListener(MusicPlayerScreen screen) {
		this.screen = screen;
	}
	
    public void onClick(View v) {
    	screen.startPlayer();
	}

}
