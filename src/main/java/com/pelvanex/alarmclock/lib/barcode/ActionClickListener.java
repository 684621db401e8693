package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

import com.velvatro.batch.BaseDialog;

class ActionClickListener implements View.OnClickListener {
	final BarcodeFragment screen;
	private final int actionId;
	private final BaseDialog dialog;

	ActionClickListener(BarcodeFragment screen, int actionId, BaseDialog dialog) {
		this.screen = screen;
		this.actionId = actionId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Asks to delete the code at this position, then closes the dialog that offered it.
		screen.confirmDelete(actionId);
		dialog.dismiss();
	}
}
