/*
 * Routes a click on the keypad's 0 button to appending a zero; appendDigit refuses a zero as the
 * first digit.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class KeypadZeroListener implements View.OnClickListener {
	final KeypadDialog owner;
	
	KeypadZeroListener(KeypadDialog ctx) {
		this.owner = ctx;
	}

	@Override
	public void onClick(View v) {
		owner.appendDigit(0);
	}
}
