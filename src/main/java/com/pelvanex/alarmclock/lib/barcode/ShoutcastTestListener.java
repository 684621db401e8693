/*
 * Test button handler that passes the URL field's current text to toggleStream and marks the
 * stream as tested.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;
import android.widget.EditText;

class ShoutcastTestListener implements View.OnClickListener {
	final MusicPickerDialog dialog;
	private final EditText urlField;

	ShoutcastTestListener(MusicPickerDialog dialog, EditText urlField) {
		this.dialog = dialog;
		this.urlField = urlField;
	}

	@Override
	public void onClick(View v) {
		dialog.toggleStream(urlField.getEditableText().toString());
		// Set on every click, even when stopping or when the test later fails, so the add button
		// no longer asks for confirmation.
		dialog.testPassed = true;
	}
}
