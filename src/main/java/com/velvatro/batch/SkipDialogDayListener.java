/*
 * Forwards a calendar day pick to the SkipDialog, which records it and closes.
 */
package com.velvatro.batch;

class SkipDialogDayListener implements DayPickListener {
	final SkipDialog skipDialog;
	
	SkipDialogDayListener(SkipDialog skipDialog) {
		this.skipDialog = skipDialog;
	}
	
	@Override
	public void onDaySelected(int index) {
		skipDialog.onDaySelected(index);
	}
}
