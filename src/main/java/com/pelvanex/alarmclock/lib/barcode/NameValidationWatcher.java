/*
 * Keeps button 0 of the name dialog enabled only while the typed name is not empty and
 * countDescription finds no stored code with that text. Otherwise it shows hintView with the
 * matching message.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velvatro.batch.BaseDialog;
import com.pelvanex.alarmclock.lib.ResourceIds;

class NameValidationWatcher implements TextWatcher {
	final BarcodeFragment screen;
	private final TextView hintView;
	private final BaseDialog dialog;

	NameValidationWatcher(BarcodeFragment screen, TextView hintView, BaseDialog dialog) {
		this.screen = screen;
		this.hintView = hintView;
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (text.length() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceIds.name_empty);
			dialog.setButtonEnabled(0, false);
		} else if (text.length() == 0 || screen.database.countDescription(text) > 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceIds.name_used);
			dialog.setButtonEnabled(0, false);
		} else {
			// INVISIBLE rather than GONE keeps the hint's space, so the dialog layout does not
			// shift as the user types.
			hintView.setVisibility(View.INVISIBLE);
			dialog.setButtonEnabled(0, true);
		}
	}
}
