/*
 * Opens the edit dialog for the tapped row, passing the list position rather than the row id.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;
import android.widget.AdapterView;

class ScreenItemClickListener implements AdapterView.OnItemClickListener {
	final BarcodeFragment screen;

	ScreenItemClickListener(BarcodeFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		screen.showEditDialog(position);
	}
}
