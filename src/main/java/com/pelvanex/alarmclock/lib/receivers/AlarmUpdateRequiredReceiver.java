/*
 * Reschedules alarms when the system broadcasts a change that needs it, with special handling
 * after boot. On boot it first reads the alarmOnID preference for an alarm that was ringing. It
 * may restart that alarm through StartAlarmReceiver and stop there, or it may clear the id. After
 * that, the boot-check preference chooses between rescheduling every alarm and hiding the alarm
 * icon. Every other action reschedules all alarms at once.
 */
package com.pelvanex.alarmclock.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.velvatro.logger.Logger;
import com.velvatro.util.AlarmNotifications;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.activities.AlarmOnScreen;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

public class AlarmUpdateRequiredReceiver extends BroadcastReceiver {
	private void checkAlarmsAfterBoot(Context context) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		long activeAlarmId = -1;
		try {
			// getLong throws ClassCastException when the value was stored as an int, so the catch
			// reads it with getInt instead.
			activeAlarmId = prefs.getLong("alarmOnID", -1); // will throw
															// exception if int
		} catch (Exception e) {
			int id = prefs.getInt("alarmOnID", -1);
			activeAlarmId = id;
		}
		Logger.log("Boot check alarm id: " + activeAlarmId);
		if (activeAlarmId >= 0) {
			// active alarms stored before version 63 are discarded

			if (prefs.getInt("version", 0) < 63) {
				// Clearing stores -1 as a long, so later reads take the getLong path.
				prefs.edit().putLong("alarmOnID", -1).commit();
			} else {
				// restart the active alarm if that is enabled
				String bootKey2 = context.getString(ResourceIds.boot_check2_key);
				String bootDef2 = context.getString(ResourceIds.boot_check2_def);
				// Both boot preferences take their default from a resource string parsed as an
				// integer, and any non-zero value means enabled.
				boolean enabled2 = prefs.getBoolean(bootKey2,
						Integer.valueOf(bootDef2) != 0);
				if (enabled2) {
					Bundle bundle = new Bundle();
					bundle.putString("STARTED_BY", AlarmOnScreen.BOOT);
					StartAlarmReceiver.startAlarm(context, activeAlarmId,
							bundle);
					// Returning here skips both the full reschedule and the icon update below.
					return;
				} else {
					prefs.edit().putLong("alarmOnID", -1).commit();
				}
			}
		}

		String bootKey = context.getString(ResourceIds.boot_check_key);
		String bootDef = context.getString(ResourceIds.boot_check_def);
		boolean enabled = prefs.getBoolean(bootKey, Integer.valueOf(bootDef) != 0);

		if (enabled) {
			Logger.log("Boot alarms check");
			checkAllAlarms(context);
		} else {
			Logger.log("Boot check disabled");
			AlarmNotifications.setAlarmIconVisible(context, prefs, false);
		}
	}

	private void checkAllAlarms(Context context) {
		Logger.log("AlarmCheckRequired checking");
		AlarmScheduler.scheduleAll(context,
				AlarmsDatabase.getInstance(context));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.log("AlarmsUpdateRequired: " + action);
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			checkAlarmsAfterBoot(context);
		} else {
			checkAllAlarms(context);
		}
	}
}
