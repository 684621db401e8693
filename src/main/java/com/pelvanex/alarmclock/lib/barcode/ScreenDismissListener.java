/*
 * Resets the barcode screen's action bar once the dialog it is attached to is dismissed.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.DialogInterface;

class ScreenDismissListener implements DialogInterface.OnDismissListener {
	final BarcodeFragment screen;

	ScreenDismissListener(BarcodeFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		screen.resetActionBar();
	}
}
