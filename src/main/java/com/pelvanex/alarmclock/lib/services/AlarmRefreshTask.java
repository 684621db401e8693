/*
 * Runnable that calls AlarmService.stepRise once per run and swallows any exception, so a failure
 * never reaches whoever scheduled it.
 */
package com.pelvanex.alarmclock.lib.services;

class AlarmRefreshTask implements Runnable {

    final AlarmService alarmService;

    AlarmRefreshTask(AlarmService alarmService) {
        super();
        this.alarmService = alarmService;
    }

    @Override
    public void run() {
        try {

            alarmService.stepRise();
        } catch (Exception e) {

        }
    }
}
