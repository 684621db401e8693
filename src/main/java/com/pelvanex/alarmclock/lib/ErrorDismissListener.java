/*
 * After the too-old error dialog closes, continues the startup dialog chain by passing showDialogs
 * the flags it was given, from which TOO_OLD_VERSION was already cleared.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ErrorDismissListener implements DialogInterface.OnDismissListener {
	private final Context c;
	private final SharedPreferences pref;
	private final int flag;

	ErrorDismissListener(Context c, SharedPreferences pref, int flag) {
		this.c = c;
		this.pref = pref;
		this.flag = flag;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
	    AppUpdateChecker.showDialogs(c, pref, flag);
	}
}
