package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

/**
 * Button 0 saves, then resets the action bar. Button 1 puts back the links a copy replaced and
 * resets without saving. Button 2 does nothing.
 */
class OptionsDialogListener implements DialogCallback {

	final AlarmEditFragment owner;

	OptionsDialogListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int index) {
		switch (index) {
		case 0:
			owner.saveAlarm();
			owner.resetActionBar();
			break;
		case 1:
			owner.restoreLinks();
			owner.resetActionBar();
			break;
		case 2:
			break;
		}
	}
}
