/*
 * Click handler that calls copyFromAlarm on the fragment it was given.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

class NavigateBackListener implements View.OnClickListener {
	final BarcodeFragment activity;

	NavigateBackListener(BarcodeFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.copyFromAlarm();
	}
}
