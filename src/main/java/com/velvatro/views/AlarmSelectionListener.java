/*
 * Callback for a chosen alarm, given the alarm's id and a SettingsSelection.
 */
package com.velvatro.views;

import com.pelvanex.alarmclock.lib.SettingsSelection;

public interface AlarmSelectionListener {
	void onAlarmSelected(long alarmId, SettingsSelection selection);
}
