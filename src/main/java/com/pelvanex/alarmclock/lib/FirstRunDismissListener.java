/*
 * When the first-run info dialog closes, shows the next pending startup dialog by passing
 * showDialogs the flags it received, with FIRST_RUN already cleared.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class FirstRunDismissListener implements DialogInterface.OnDismissListener {
	private final Context c;
	private final SharedPreferences pref;
	private final int flag;

	FirstRunDismissListener(Context c, SharedPreferences pref, int flag) {
		this.c = c;
		this.pref = pref;
		this.flag = flag;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
	    AppUpdateChecker.showDialogs(c, pref, flag);
	}
}
