/*
 * Attached to the changelog dialog. On dismissal it hands the remaining flags, with
 * CHANGELOG_SHOWN already cleared, back to showDialogs, so the vote dialog can still follow.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Checks if there are any more dialogs that should be shown
 */
class RecheckOnDismissListener implements DialogInterface.OnDismissListener {
	private final Context c;
	private final SharedPreferences pref;
	private final int flag;

	RecheckOnDismissListener(Context c, SharedPreferences pref, int flag) {
		this.c = c;
		this.pref = pref;
		this.flag = flag;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
	    AppUpdateChecker.showDialogs(c, pref, flag);
	}
}
