/*
 * Forwards a broadcast to AlarmEnableService. It first takes the wake lock through AlarmCleanup,
 * then copies every extra of the incoming intent into the service intent. The service releases
 * that lock in its onDestroy.
 */
package com.pelvanex.alarmclock.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvanex.alarmclock.lib.AlarmCleanup;
import com.pelvanex.alarmclock.lib.services.AlarmEnableService;

// This is used to re-enable one off alarms
public class AlarmEnableReceiver extends BroadcastReceiver {
	final String enableAction = "com.pelvanex.alarmclock.action.enable_alarm";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmCleanup.acquire(context);
		Intent enableIntent = new Intent(context, AlarmEnableService.class);
		enableIntent.putExtras(intent);
		context.startService(enableIntent);
	}

}
