/*
 * Forwards a tap on the barcode configure button to its preference's toggle.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class BarcodeButtonListener implements View.OnClickListener {
	final BarcodePreference owner;
	BarcodeButtonListener(BarcodePreference owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggle();
	}
}
