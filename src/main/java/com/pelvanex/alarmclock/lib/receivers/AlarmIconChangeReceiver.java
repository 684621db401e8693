/*
 * Shows the alarm icon through AlarmNotifications when a broadcast reports that no alarm is set
 * and the showIcon preference is on. Broadcasts flagged myAlarmIconBroadcast are ignored.
 */
package com.pelvanex.alarmclock.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvatro.util.AlarmNotifications;

public class AlarmIconChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// if it's an icon broadcast...ignore it
		// also ignore if alarm is SET
		if (intent.getBooleanExtra("myAlarmIconBroadcast", false)
				|| intent.getBooleanExtra("alarmSet", true)) {
			// An intent without alarmSet counts as set, because the default is true, so it is
			// ignored as well.
			return;
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean showIcon = prefs.getBoolean("showIcon", false);
		if (!showIcon) {
			return;
		}
		AlarmNotifications.setAlarmIconVisible(context, prefs, true);
	}
}
