/*
 * Decides what happens when the first-run EULA dialog closes, using the flag that
 * EulaButtonListener sets in ret when button 0 is pressed. Without acceptance it shows the
 * eula_fail toast and closes MainActivity, which ends the chain. With acceptance it stores eulaOk,
 * so checkUpdates stops asking, and then shows the remaining dialogs.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import com.pelvanex.alarmclock.lib.activities.MainActivity;

class EulaAcceptDismissListener implements DialogInterface.OnDismissListener {
	private final boolean[] ret;
	private final Context c;
	private final SharedPreferences pref;
	private final int flag;

	EulaAcceptDismissListener(boolean[] ret, Context c, SharedPreferences pref, int flag) {
		this.ret = ret;
		this.c = c;
		this.pref = pref;
		this.flag = flag;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		if (!ret[0]) {
			Toast.makeText(c, ResourceIds.eula_fail, Toast.LENGTH_LONG).show();

			MainActivity.closeActivity();
		} else {
			Editor e = pref.edit();
			e.putBoolean("eulaOk", true);
			e.commit();
			AppUpdateChecker.showDialogs(c, pref, flag);
		}
	}
}
