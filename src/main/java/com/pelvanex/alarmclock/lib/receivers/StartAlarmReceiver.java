/*
 * Opens the alarm screen, found by the action string in the app_alarm_receiver_action resource. It
 * does so either from a received broadcast or directly through startAlarm.
 */
package com.pelvanex.alarmclock.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class StartAlarmReceiver extends BroadcastReceiver {
	/**
	 * Writes _id and a wanted_start of now into the caller's bundle, changing it in place, and
	 * then launches.
	 */
	public static void startAlarm(Context context, long id, Bundle extras) {
		extras.putLong("_id", id);
		extras.putLong("wanted_start", System.currentTimeMillis());
		launchAlarmActivity(context, extras);

	}

	private static void launchAlarmActivity(Context context, Bundle extras) {
		Intent startAlarmIntent = new Intent();
		startAlarmIntent.setAction(context
				.getString(ResourceIds.app_alarm_receiver_action));
		startAlarmIntent.putExtras(extras);
		// NEW_TASK is required when starting an activity from a non-activity context.
		startAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(startAlarmIntent);

		Logger.log("AlarmActivity started");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("StartAlarmReceiver");
		Bundle extras = intent.getExtras();
		launchAlarmActivity(context, extras);
	}
}
