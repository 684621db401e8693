/*
 * Starts a new playback of the tile sequence whenever the repeat button is clicked.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class RepeatStartListener implements View.OnClickListener {

	final RepeatMethod owner;

	RepeatStartListener(RepeatMethod owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startPlayback();
	}
}
