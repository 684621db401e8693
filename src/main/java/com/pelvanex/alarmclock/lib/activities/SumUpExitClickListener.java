/*
 * Click handler that closes the summary screen through its finish method.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class SumUpExitClickListener implements View.OnClickListener {
	
	private final AlarmSumUpScreen owner;

	SumUpExitClickListener(AlarmSumUpScreen owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.finish();
	}

}
