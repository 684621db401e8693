package com.pelvanex.alarmclock.lib.barcode;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed stream URL has not been tested, so ShoutcastAddListener asks for confirmation again.
 */
class UrlTextWatcher implements TextWatcher {
	final MusicPickerDialog dialog;

	UrlTextWatcher(MusicPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		dialog.testPassed = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
