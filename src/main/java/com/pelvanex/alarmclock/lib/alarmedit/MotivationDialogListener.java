/*
 * Handles a button press in the text dialog opened by MotivationPreference and stores the entered
 * text in that preference.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.TextInputDialog;

class MotivationDialogListener implements DialogCallback {
	final MotivationPreference owner;
	private final TextInputDialog dialog;
	MotivationDialogListener(MotivationPreference owner,TextInputDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onButtonClick(BaseDialog dlg, int button) {
		
		// Button 0 is treated as OK, so cancel never changes the text.
		if(button==0/*BUTTON_POSITIVE*/) {
			
			String newText = dialog.getText();
			
			// An unchanged text neither notifies a change nor rebuilds the summary.
			if(!newText.equals(owner.motivText)) {
				owner.motivText = newText;
				owner.notifyChange();
				owner.toggle();
			}
		}
	}
}
