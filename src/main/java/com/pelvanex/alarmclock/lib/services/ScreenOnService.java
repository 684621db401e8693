/*
 * Unbound service that keeps a LockscreenReceiver registered for ACTION_SCREEN_OFF, so the
 * lockscreen next-alarm text is refreshed each time the screen turns off. The static helpers start
 * and stop it only before Lollipop, and stopping also writes null to next_alarm_formatted. The
 * receiver is created on the first start command and unregistered in onDestroy.
 */
package com.pelvanex.alarmclock.lib.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.velvatro.logger.Logger;

public class ScreenOnService extends Service {

    private BroadcastReceiver screenReceiver;

    public ScreenOnService() {
    }

    public static void startLockscreenService(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.log("LockscreenService start");
            context.startService(new Intent(context, ScreenOnService.class));
        }
    }

    public static void stopLockscreenService(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.log("LockscreenService stop");
            context.stopService(new Intent(context, ScreenOnService.class));
            // Writes null so that no alarm text from this service remains after it stops.
            Settings.System.putString(context.getContentResolver(),
                    "next_alarm_formatted", null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.log("LockscreenService onDestroy");
        try {
            if (screenReceiver != null)
                unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            Logger.logStackTrace(e, "LockscreenService unbind error");

        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("LockscreenService onStartCommand");
        // Later start commands reuse the existing receiver instead of registering a second one.
        if (screenReceiver == null) {
            final IntentFilter theFilter = new IntentFilter();
            /** System Defined Broadcast */
            theFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new LockscreenReceiver(this);
            registerReceiver(screenReceiver, theFilter);
        } else {
            Logger.log("receiver not null");
        }
        return START_REDELIVER_INTENT;
    }

}
