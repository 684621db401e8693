/*
 * Broadcast receiver that passes every intent it receives straight to
 * AlarmReceiverService.dispatchToListeners; the broadcasts that arrive depend on the filter it is
 * registered with.
 */
package com.pelvanex.alarmclock.lib.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmServiceReceiver extends BroadcastReceiver {

    final AlarmReceiverService alarmService;

    AlarmServiceReceiver(AlarmReceiverService service) {
        super();
        alarmService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        alarmService.dispatchToListeners(intent);
    }


}
