/*
 * Handles the broadcast fired at an alarm's scheduled time and takes one of three paths. An alarm
 * more than 15 minutes off its wanted start is rescheduled instead of rung. During a phone call
 * that the user's preference says should block it, the extras go to
 * PhoneStateChangeListenerService. Otherwise the wake lock is made sure of and an ordered
 * START_ALARM broadcast is sent, which AlarmReceiverService registers for. The
 * AlarmCleanup.acquireState extra tells each path whether the lock is already held.
 */
package com.pelvanex.alarmclock.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.AlarmCleanup;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.services.PhoneStateChangeListenerService;

public class AlarmReceiver extends BroadcastReceiver {


	/**
	 * True only when the call state is not idle and the phone-block preference is on. The
	 * preference's default comes from a resource string parsed as an integer, so 1 means blocking
	 * by default. AwakeTestReceiver uses this check too.
	 */
	public static boolean isPhoneCallBlocking(Context context) {
		TelephonyManager teleMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean ringing = teleMgr.getCallState() != TelephonyManager.CALL_STATE_IDLE;

		if (ringing) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			String phoneKey = context.getString(ResourceIds.phone_block_key);
			String phoneDef = context.getString(ResourceIds.phone_block_def);
			return prefs.getBoolean(phoneKey, Integer.valueOf(phoneDef) == 1);
		}

		return false;
	}

	/**
	 * Compares wanted_start with now in both directions, so an alarm arriving 15 minutes early
	 * also fails. Example: wanted at 07:00 and received at 07:20 gives 1,200,000 ms, which is
	 * above 900,000, so the error is logged and shown in a toast, and false is returned. A missing
	 * extra is only logged and counts as on time.
	 */
	private boolean isAlarmOnTime(Context context, Intent intent) {
		boolean alarmTimeOk = true;
		long alarmStart = intent.getLongExtra("wanted_start", -1);
		if (alarmStart == -1) {
			Logger.log("Error - wantedStartTime == -1");
		} else {
			long diffInMillis = Math.abs(alarmStart
					- System.currentTimeMillis());
			if (diffInMillis > 1000 * 60 * 15) {
				// The resource text holds $1 and $2 placeholders, filled with the wanted time and
				// the actual time.
				String error = context.getString(
						ResourceIds.error_alarm_too_late_base)
						.replace(
								"$1",
								DateFormat.format("MMM dd, yyyy h:mmaa",
										alarmStart))
						.replace(
								"$2",
								DateFormat.format("MMM dd, yyyy h:mmaa",
										System.currentTimeMillis()));
				Logger.log(error);
				Utils.showLongToast(context.getApplicationContext(), error, 20);
				alarmTimeOk = false;
			}
		}
		return alarmTimeOk;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("AlarmReceiver");
		// Becomes -1 when the extra is absent and is passed to the scheduler as it is.
		long alarmID = intent.getLongExtra("_id", -1);
		if (!isAlarmOnTime(context, intent)) {
			// reschedule
			AlarmScheduler.scheduleAlarm(context,
					AlarmsDatabase.getInstance(context), alarmID);
			// An alarm held through a long call comes back late with the lock taken for it.
			if (intent.getBooleanExtra(AlarmCleanup.acquireState, false))
				AlarmCleanup.release();
			return;
		}
		
		if (isPhoneCallBlocking(context)) {
			Logger.log("phone call detected, delaying alarm");
			AlarmCleanup.acquire(context);
			Intent listenerIntent = new Intent(context,
					PhoneStateChangeListenerService.class);
			listenerIntent.putExtras(intent);
			// With acquireState true, both lock checks in onReceive treat the lock as already held
			// when these extras arrive there. Priority 2 is used here, against 1 for the awake
			// test.
			listenerIntent.putExtra(AlarmCleanup.acquireState, true);
			listenerIntent.putExtra(PhoneStateChangeListenerService.actionExtraKey,
					"com.pelvanex.alarmclock.ALARM");
			listenerIntent.putExtra(PhoneStateChangeListenerService.priorityExtraKey,
					2);
			context.startService(listenerIntent);
			return;
		}

		Logger.log("sending START ALARM");
		if (!intent.getBooleanExtra(AlarmCleanup.acquireState, false)) {
			// if the wake lock was not yet acquired by this time
			// it must be acquired here.
			AlarmCleanup.acquire(context);
		}
		Intent startAlarmIntent = new Intent();
		startAlarmIntent.setAction("com.pelvanex.alarmclock.START_ALARM");
		// All extras, including _id and wanted_start, travel on. AlarmReceiverService registers
		// for this action with priority 2.
		startAlarmIntent.putExtras(intent.getExtras());
		context.sendOrderedBroadcast(startAlarmIntent, null);
		Logger.log("START ALARM send");
	}
}
