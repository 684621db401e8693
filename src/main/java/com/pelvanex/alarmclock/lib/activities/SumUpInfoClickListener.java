/*
 * Click handler that opens the summary screen's info dialog, which stops its countdown.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class SumUpInfoClickListener implements View.OnClickListener {

	final private AlarmSumUpScreen owner;

	SumUpInfoClickListener(AlarmSumUpScreen owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.showInfoDialog();
	}

}
