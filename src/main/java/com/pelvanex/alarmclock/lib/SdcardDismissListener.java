/*
 * Continues the startup dialog chain after the external-storage notice closes, passing showDialogs
 * the flags without SDCARD_FILES, so the device notice or changelog can follow.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class SdcardDismissListener implements DialogInterface.OnDismissListener {
	private final Context c;
	private final SharedPreferences pref;
	private final int flag;

	SdcardDismissListener(Context c, SharedPreferences pref, int flag) {
		this.c = c;
		this.pref = pref;
		this.flag = flag;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
	    AppUpdateChecker.showDialogs(c, pref, flag);
	}
}
