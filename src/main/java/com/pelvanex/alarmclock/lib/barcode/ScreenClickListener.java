/*
 * Starts a barcode scan on the screen whenever the attached view is clicked.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

class ScreenClickListener implements View.OnClickListener {
	final BarcodeFragment screen;

	ScreenClickListener(BarcodeFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.startScan();
	}
}
