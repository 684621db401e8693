/*
 * Answers a leave-screen dialog. Button 0 saves and then leaves, button 1 leaves without saving,
 * and any other button does nothing.
 */
package com.pelvanex.alarmclock.lib.preferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class ExitDialogListener implements DialogCallback {
	final BaseMethodFragment owner;

	ExitDialogListener(BaseMethodFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		switch (which) {
			case 0:
				owner.saveValues();
				// after saving, leave the screen as well
			case 1:
				// Cleared before onBackPressed so the owner no longer reports unsaved changes
				// while the back press is handled.
				owner.changed = false;
				owner.h().onBackPressed();
		}
	}
}
