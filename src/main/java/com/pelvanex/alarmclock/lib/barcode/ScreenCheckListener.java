/*
 * Turns dragging in the barcode list on or off to follow the checkbox's new checked state.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.widget.CompoundButton;

class ScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BarcodeFragment screen;

	ScreenCheckListener(BarcodeFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		screen.setDragEnabled(isChecked);
	}
}
