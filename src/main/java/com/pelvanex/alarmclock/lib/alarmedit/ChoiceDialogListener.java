/*
 * Dialog callback that, on button 0, copies the text dialog's current text into the fragment's
 * description and marks the alarm changed. Other buttons are ignored.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.TextInputDialog;

class ChoiceDialogListener implements DialogCallback {

	final AlarmEditFragment owner;
	private final TextInputDialog choice;

	ChoiceDialogListener(final AlarmEditFragment owner, final TextInputDialog choice) {
		this.owner = owner;
		this.choice = choice;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		if (which == 0) {
			owner.setDescription(choice.getText());
			owner.markChanged();
		}
	}
}
