/*
 * Holds the AlarmService that created it and returns it through getService to clients bound in the
 * same process.
 */
package com.pelvanex.alarmclock.lib.services;

import android.os.Binder;

public class AlarmServiceBinder extends Binder {

    final AlarmService alarmService;

    public AlarmServiceBinder(AlarmService service) {
        super();
        this.alarmService = service;

    }

    public AlarmService getService() {
        return alarmService;
    }

}
