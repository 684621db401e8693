/*
 * Commits the new Boolean for showing the alarm-off time under the given key, then reschedules all
 * alarms. Committing first lets rescheduling see the value before the framework stores it itself
 * after this listener returns true.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

class ShowOffChangeListener implements Preference.OnPreferenceChangeListener {
	final LookPreferencesFragment owner;
	private final String notif_show_alarm_off_key;

	ShowOffChangeListener(LookPreferencesFragment owner, String notif_show_alarm_off_key) {
		this.owner = owner;
		this.notif_show_alarm_off_key = notif_show_alarm_off_key;
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object newValue) {
		this.owner.prefs.edit().putBoolean(this.notif_show_alarm_off_key, ((Boolean) newValue).booleanValue()).commit();
		AlarmScheduler.rescheduleAll(this.owner.context, AlarmsDatabase.getInstance(this.owner.context));
		return true;
	}
}
