/*
 * Stores an intent to forward and an action name from start commands, and registers a
 * PhoneStateChangeReceiver for phone-state changes when it is created. A start command replaces
 * the stored intent only when its PRIORITY extra is at least the highest priority accepted so far.
 * When the phone returns to idle, the receiver broadcasts the stored intent under the stored
 * action and stops the service.
 */
package com.pelvanex.alarmclock.lib.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.velvatro.logger.Logger;

public class PhoneStateChangeListenerService extends Service {

    public static String priorityExtraKey = "PRIORITY";
    public static String actionExtraKey = "ACTION";
    IntentFilter stateFilter = null;
    BroadcastReceiver stateReceiver = null;
    /**
     * Starts at -1 so that a first start with the default priority of 0 is accepted; an equal
     * priority also replaces the stored intent.
     */
    int minPriority = -1;

    Intent forwardIntent;
    String forwardAction;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public PhoneStateChangeListenerService() {
        super();
    }

    @Override
    public void onCreate() {
        Logger.log("PhoneStateChange create");
        stateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        stateReceiver = new PhoneStateChangeReceiver(this);
        registerReceiver(stateReceiver, stateFilter);
    }

    @Override
    public void onDestroy() {
        Logger.log("PhoneStateChange onDestroy");
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("PhoneStateChange onStart");
        int priority = intent.getIntExtra(priorityExtraKey, 0);
        if (priority >= minPriority) {
            minPriority = priority;
            forwardAction = intent.getStringExtra(actionExtraKey);
            // Both control extras are removed, so only the caller's payload is copied into the
            // forwarded broadcast.
            intent.removeExtra(actionExtraKey);
            intent.removeExtra(priorityExtraKey);
            forwardIntent = intent;
        }
        return START_REDELIVER_INTENT;
    }


}
