/*
 * Routes a click on the keypad's OK button to checking the typed answer against the expected one.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class KeypadSubmitListener implements View.OnClickListener {
	final KeypadDialog owner;
	
	KeypadSubmitListener(KeypadDialog ctx) {
		this.owner = ctx;
	}

	@Override
	public void onClick(View v) {
		owner.submit();
	}
}
