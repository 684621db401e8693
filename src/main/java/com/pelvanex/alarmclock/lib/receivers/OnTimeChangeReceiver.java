/*
 * Reschedules all alarms when a time zone change shifts the current UTC offset, and keeps the last
 * seen zone ID in the TIMEZONE preference. Other actions are only logged.
 */
package com.pelvanex.alarmclock.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import java.util.TimeZone;

public class OnTimeChangeReceiver extends BroadcastReceiver {
	private final String timeZonePrefKey = "TIMEZONE";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("OnTimeChange");
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			// check if timezone offset changed for current time
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			String oldTZName = prefs.getString(timeZonePrefKey, null);
			TimeZone newTZ = TimeZone.getDefault();
			String newTZName = newTZ.getID();
			long now = System.currentTimeMillis();
			int oldOffset;
			if (oldTZName == null) {
				// Without a stored zone the two offsets match, but the null check below still
				// stores the zone and reschedules.
				oldOffset = newTZ.getOffset(now);
			} else {
				// get old timzone offset
				TimeZone oldTZ = TimeZone.getTimeZone(oldTZName);
				// TimeZone.getTimeZone yields GMT for an ID it does not know.
				oldOffset = oldTZ.getOffset(now);
			}
			int newOffset = newTZ.getOffset(now);
			// Offsets are compared only at the current instant. Example: moving from a +1 h zone
			// to a +2 h zone compares 3,600,000 ms with 7,200,000 ms, so alarms are rescheduled. A
			// switch between zones with the same current offset changes nothing, not even the
			// stored name.
			if (oldOffset != newOffset || oldTZName == null) {
				prefs.edit().putString(timeZonePrefKey, newTZName).commit();
				Logger.log("TimeZone time change");
				// we need to reschedule
				AlarmScheduler.scheduleAll(context,
						AlarmsDatabase.getInstance(context));
			}

		} else {
			Logger.log("OnTimeChangeAction:" + action);
		}
	}
}
