/*
 * Routes a click on one of the keypad's digit buttons to appending that button's fixed digit to
 * the typed answer.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class DigitClickListener implements View.OnClickListener {
	private final int digit;
	final KeypadDialog owner;
	
	DigitClickListener(KeypadDialog ctx, int digit) {
		this.owner = ctx;
		this.digit = digit;
	}
	@Override
	public void onClick(View v) {
		owner.appendDigit(digit);
	}
}
