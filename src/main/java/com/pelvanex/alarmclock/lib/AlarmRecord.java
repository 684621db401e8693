package com.pelvanex.alarmclock.lib;

/**
 * One last-saved alarm, as AlarmHelper.parseRecord reads it from the "alarmLast" preference and
 * saveLastAlarm writes it back. The fields are listed in record order; the comment names the
 * alarms column that each one is copied to. All values stay text except barcodeFlag.
 */
public class AlarmRecord {
    public String description;    // desc
    public String time;           // time
    public String days;           // days
    public String timestamp;      // skips
    public String reminder;       // motiv
    public String music;          // sound
    public String snoozeMusic;    // snooze
    public String advancedA;      // app
    public String tasks;          // methods
    public String tasksExtra;     // methDiff
    public String advancedB;      // taskOrder
    public String advancedE;      // r_lock
    public String vibrate;        // vibrate ("true"/"false")
    public String snooze;         // snoozeEnabled ("true"/"false")
    public String awake;          // awake ("true"/"false")
    public String advancedC;      // dim ("true"/"false")
    public String snoozeTime;     // sleeper (minutes)
    public String snoozeCount;    // volume
    public String snoozeInterval; // sleeper2
    public String snoozeLevel;    // fsnooze_s
    public String awakeLevel;     // awDelay
    public String awakeCount;     // awLeng
    public String advancedD;      // r_wums
    public String barcodes;       // links.codes
    public String barcodeExtra;   // links.lock
    public boolean barcodeFlag;   // links.random
}
