/*
 * Starts the first tile playback when the start dialog reports a button click, whatever
 * whichButton is.
 */
package com.pelvanex.alarmclock.lib.challenge;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class StartDialogListener implements DialogCallback {

	final RepeatMethod owner;

	StartDialogListener(RepeatMethod owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int whichButton) {
		owner.startPlayback();
	}
}
