/*
 * Opens the complete EULA dialog when the button inside a short or full EULA dialog is clicked.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.view.View;

final class EulaShowClickListener implements View.OnClickListener {
	private final Context ctx;

	EulaShowClickListener(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onClick(View v) {
	    AppUpdateChecker.showEulaFull(ctx);
	}
}
