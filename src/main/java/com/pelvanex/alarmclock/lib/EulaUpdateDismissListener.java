/*
 * Handles the closing of the short EULA dialog shown after an update, using the acceptance flag
 * set by EulaShortButtonListener. Acceptance stores eulaOk and continues the dialog chain. Refusal
 * shows a toast joining the two failure messages and closes MainActivity.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

class EulaUpdateDismissListener implements DialogInterface.OnDismissListener {
	private final boolean[] ret;
	private final Context c;
	private final SharedPreferences pref;
	private final int flag;

	EulaUpdateDismissListener(boolean[] ret, Context c, SharedPreferences pref, int flag) {
		this.ret = ret;
		this.c = c;
		this.pref = pref;
		this.flag = flag;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		if (!ret[0]) {
			// On refusal, alarms are first switched off in the database and then their scheduling
			// is cancelled, both before the toast and the activity close.
			AlarmsDatabase db = AlarmsDatabase.getInstance(c);
			db.updateWhere(null, new String[] { "enabled" }, new String[] { "0" });
			AlarmScheduler.cancelAlarms(c, db);

			String text = c.getString(ResourceIds.eula_fail)
			        + c.getString(ResourceIds.eula_fail_on_update);
			Toast.makeText(c, text, Toast.LENGTH_LONG).show();
			MainActivity.closeActivity();
		} else {
			Editor e = pref.edit();
			e.putBoolean("eulaOk", true);
			e.commit();
			AppUpdateChecker.showDialogs(c, pref, flag);
		}
	}
}
