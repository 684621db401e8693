/*
 * Holds the AlarmReceiverService that created it and returns it through getService to a client
 * bound in the same process.
 */
package com.pelvanex.alarmclock.lib.services;

import android.os.Binder;

public class AlarmReceiverBinder extends Binder {

    final AlarmReceiverService alarmService;

    public AlarmReceiverBinder(AlarmReceiverService service) {
        super();
        this.alarmService = service;
    }

    public AlarmReceiverService getService() {
        return alarmService;
    }
}
