/*
 * Routes a click on the keypad's cancel button to closing it as canceled, which leaves the
 * expression unsolved.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class KeypadCancelListener implements View.OnClickListener {
	final KeypadDialog owner;
	
	KeypadCancelListener(KeypadDialog ctx) {
		this.owner = ctx;
	}
	
	@Override
	public void onClick(View v) {
		owner.cancelEntry();
	}
}
