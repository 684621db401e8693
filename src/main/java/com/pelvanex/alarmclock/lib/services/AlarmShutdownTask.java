/*
 * Runnable that calls AlarmService.applyTaskVolume once per run and ignores any exception, so a
 * failure never reaches whoever scheduled it.
 */
package com.pelvanex.alarmclock.lib.services;

class AlarmShutdownTask implements Runnable {

    final AlarmService alarmService;

    AlarmShutdownTask(AlarmService alarmService) {
        super();
        this.alarmService = alarmService;
    }

    @Override
    public void run() {
        try {
            alarmService.applyTaskVolume();
        } catch (Exception e) {
        }
    }
}
