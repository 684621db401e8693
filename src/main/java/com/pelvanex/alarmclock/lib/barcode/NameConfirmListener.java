/*
 * Confirms a name for a scanned code. On button 0 it reads the edit field and passes originalName
 * together with the typed text to addCode, and any other button does nothing.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.widget.EditText;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class NameConfirmListener implements DialogCallback {
	final BarcodeFragment screen;
	private final EditText nameField;
	private final String originalName;

	NameConfirmListener(BarcodeFragment screen, EditText nameField, String originalName) {
		this.screen = screen;
		this.nameField = nameField;
		this.originalName = originalName;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int buttonId) {
		switch (buttonId) {
		case 0:
			String name = nameField.getText().toString();
			screen.addCode(originalName, name);
			break;
		}
	}
}
