/*
 * Dialog button callback that finishes its AwakeTestScreen whichever button was pressed.
 */
package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class AwakeTestFinishListener implements DialogCallback {
	final AwakeTestScreen outer;
	
	AwakeTestFinishListener(AwakeTestScreen outer) {
		this.outer = outer;
	}
	
	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		outer.finish();
	}
}
