/*
 * Holds one alarm id and the sound path string collected for it during music migration.
 */
package com.pelvanex.alarmclock.lib;

class AlarmSound {
    long alarmId;
    String soundInfo;

    AlarmSound(long alarmId, String soundInfo) {
        this.alarmId = alarmId;
        this.soundInfo = soundInfo;
    }
}
