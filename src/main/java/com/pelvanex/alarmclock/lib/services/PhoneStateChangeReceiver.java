package com.pelvanex.alarmclock.lib.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velvatro.logger.Logger;

/**
 * Broadcast receiver watching the telephone call state. When the phone
 * returns to idle, the stored intent is broadcast with the stored action
 * and the listener service stops itself.
 */
class PhoneStateChangeReceiver extends BroadcastReceiver {

    final PhoneStateChangeListenerService listenerService;

    PhoneStateChangeReceiver(PhoneStateChangeListenerService listenerService) {
        super();
        this.listenerService = listenerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Logger.log("PhoneStateChange received state: " + state);
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // The broadcast uses the stored action and copies the stored extras. The service then
            // stops itself, and its onDestroy unregisters this receiver, so the intent is
            // forwarded once.
            Intent forwardIntent = new Intent(listenerService.forwardAction);
            forwardIntent.putExtras(listenerService.forwardIntent);
            listenerService.sendBroadcast(forwardIntent);
            listenerService.stopSelf();
        }
    }
}
