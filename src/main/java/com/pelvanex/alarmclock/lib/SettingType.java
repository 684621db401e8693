/*
 * Lists the alarm setting groups; their ordinals index the flag and label arrays in
 * SettingsSelection.
 */
package com.pelvanex.alarmclock.lib;

public enum SettingType {
	DESC, TIME, DAYS, SKIP,
	MUSIC, TASKS, BARCODES, REMINDER, VIBR, SNOOZE, AWAKE, ADVANCED
}
