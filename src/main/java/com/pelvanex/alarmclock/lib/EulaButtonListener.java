/*
 * Marks acceptance of the full EULA in the shared array when button 0 is pressed; other buttons
 * leave it unchanged.
 */
package com.pelvanex.alarmclock.lib;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

final class EulaButtonListener implements DialogCallback {
	private final boolean[] ret;

	EulaButtonListener(boolean[] ret) {
	    this.ret = ret;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int button) {
		if (button == 0)
			ret[0] = true;
	}
}
