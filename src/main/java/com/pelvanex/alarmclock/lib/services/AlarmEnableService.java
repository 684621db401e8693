/*
 * Turns a one-off alarm back on from the extras that AlarmEnableReceiver sends. It marks the alarm
 * enabled, sets days to seven zeros, empties sleepertime and sets time to the given hour and
 * minute in 24-hour form. It then schedules the alarm and stops itself. onDestroy releases the
 * wake lock the receiver took.
 */
package com.pelvanex.alarmclock.lib.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.AlarmCleanup;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

public class AlarmEnableService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		AlarmCleanup.release();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long alarmID = intent.getLongExtra("com.pelvanex.alarmclock.alarm_id", -1);
		int hour = intent.getIntExtra("com.pelvanex.alarmclock.alarm_time_hour", -1);
		int minute = intent.getIntExtra("com.pelvanex.alarmclock.alarm_time_minute",-1);
		// re-enable and schedule
		AlarmsDatabase alarmsDatabase = AlarmsDatabase.getInstance(this);
		// need to change time Must be in 24 hour format
		String timeString = Utils.formatTime24h(hour, minute);
		alarmsDatabase.setEnabled(alarmID, true);
		alarmsDatabase.updateById(alarmID, new String[] { "days", "sleepertime", "time" }, 
				new String[] { "0000000", "", timeString });
		AlarmScheduler.scheduleAlarm(this, alarmsDatabase, alarmID);
		// stopSelf leads to onDestroy and so to the lock release. The START_STICKY return only
		// matters if the system restarts the service.
		stopSelf();
		return Service.START_STICKY;
	}

}
