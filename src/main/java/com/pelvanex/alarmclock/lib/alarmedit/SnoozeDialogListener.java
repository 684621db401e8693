/*
 * Connects the music dialog to SnoozeMusicPreference: stores dialog state for saving and
 * reopening, and applies a chosen source.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.views.MusicDialogCallback;

class SnoozeDialogListener implements MusicDialogCallback {
	final SnoozeMusicPreference owner;
	SnoozeDialogListener(SnoozeMusicPreference owner) {
		this.owner = owner;
	}
	@Override
	public void saveValues(String dialogData) {
		// Kept so that saveState can put it in the bundle.
		owner.closedDialogData = dialogData;
	}
	@Override
	public void setValues(String info) {
		// A null result leaves the current source as it is.
		if(info!=null) {
			owner.musicInfo = info;
			owner.toggle();	
			owner.notifyChange();
			owner.setChecked(true);
		}
	}
	@Override
	public void dismissPicker(BaseDialog dlg) {
		// Kept so that showClosedDialog can show it again.
		owner.closedDialog = dlg;
	}
}
