package com.pelvanex.alarmclock.lib.services;

class AlarmPollTask implements Runnable {

    final AlarmService alarmService;

    AlarmPollTask(AlarmService alarmService) {
        super();
        this.alarmService = alarmService;
    }

    @Override
    public void run() {
        if (alarmService.vibrate && !alarmService.paused) {
            // The vibrate delay is cleared first, so vibration starts now. This only happens while
            // vibrate is set and playback is not paused; resumePlayer starts it after a pause.
            alarmService.vibrateDelayUntil = 0;
            try {
                alarmService.startSilentVibrate();
            } catch (Exception e) {
            }
        }
    }
}
