/*
 * Routes a click on the give-up button to starting the keypad countdown; when the countdown ends,
 * the expression moves to multiple choice.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class KeypadGiveUpListener implements View.OnClickListener {
	final KeypadDialog owner;
	
	KeypadGiveUpListener(KeypadDialog ctx) {
		this.owner = ctx;
	}

	@Override
	public void onClick(View v) {
		owner.giveUp();
	}
}
