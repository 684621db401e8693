/*
 * Starts the awake test screen when its broadcast arrives, unless an alarm is ringing, which a
 * non-negative alarmOnID shows. During a blocking phone call it instead takes the wake lock and
 * hands the extras to PhoneStateChangeListenerService with the awake action and priority 1.
 * Otherwise it makes sure the wake lock is held and launches AwakeTestScreen in a new task with
 * all extras.
 */
package com.pelvanex.alarmclock.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.AlarmCleanup;
import com.pelvanex.alarmclock.lib.activities.AwakeTestScreen;
import com.pelvanex.alarmclock.lib.services.PhoneStateChangeListenerService;

public class AwakeTestReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("AwakeTestReceiver onReceive");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs.getLong("alarmOnID", -1) >= 0) {
			// prevent an awake test if alarm is running
			Logger.log("alarm on - canceling AwakeTest");
			return;
		} else if (AlarmReceiver.isPhoneCallBlocking(context)) {
			Logger.log("phone call detected, delaying test");
			AlarmCleanup.acquire(context);
			Intent listenerIntent = new Intent(context,
					PhoneStateChangeListenerService.class);
			listenerIntent.putExtras(intent);
			// With acquireState true, the final branch does not acquire the lock a second time
			// when these extras arrive again.
			listenerIntent.putExtra(AlarmCleanup.acquireState, true);
			listenerIntent.putExtra(PhoneStateChangeListenerService.actionExtraKey,
					"com.pelvanex.alarmclock.AWAKE");
			listenerIntent.putExtra(PhoneStateChangeListenerService.priorityExtraKey,
					1);
			context.startService(listenerIntent);
		} else {
			Logger.log("starting AwakeTest");
			if (!intent.getBooleanExtra(AlarmCleanup.acquireState, false)) {
				// if the wake lock was not yet acquired by this time
				// we acquire it here (for safety)
				AlarmCleanup.acquire(context);
			}
			Intent startTestIntent = new Intent(context, AwakeTestScreen.class);
			startTestIntent.putExtras(intent.getExtras());
			// NEW_TASK is needed because a receiver's context is not an activity.
			startTestIntent.addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(startTestIntent);
		}
	}
}
