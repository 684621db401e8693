/*
 * Routes a click on the keypad's DEL button to removing the last typed digit.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final KeypadDialog owner;
	
	DeleteClickListener(KeypadDialog ctx) {
		this.owner = ctx;
	}
	@Override
	public void onClick(View v) {
		owner.backspace();
	}
}
