/*
 * Handles the answer to a confirm dialog about a pending value. Button 0 saves the owner's values
 * and then applies the value. Button 1 applies it without saving. Any other button changes
 * nothing.
 */
package com.pelvanex.alarmclock.lib.preferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class ConfirmDialogListener implements DialogCallback {
	final BaseMethodFragment owner;
	private final String value;

	ConfirmDialogListener(BaseMethodFragment owner, String value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int button) {
		switch (button) {
			case 0:
				owner.saveValues();
				// after saving, continue with applying the new value
			case 1:
				// Applying means storing the value in diffPref and then reloading the owner's
				// selection from that same value.
				owner.diffPref.setValue(this.value);
				owner.loadSelection(this.value);
		}
	}
}
