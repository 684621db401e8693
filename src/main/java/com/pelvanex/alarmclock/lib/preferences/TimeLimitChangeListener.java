/*
 * Commits the new time limit under the given key and reschedules all alarms. The value is cast to
 * Integer, so any other type throws ClassCastException.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

class TimeLimitChangeListener implements Preference.OnPreferenceChangeListener {
	final LookPreferencesFragment owner;
	private final String notif_limit_key;

	TimeLimitChangeListener(LookPreferencesFragment owner, String notif_limit_key) {
		this.owner = owner;
		this.notif_limit_key = notif_limit_key;
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object newValue) {
		this.owner.prefs.edit().putInt(this.notif_limit_key, ((Integer) newValue).intValue()).commit();
		AlarmScheduler.rescheduleAll(this.owner.context, AlarmsDatabase.getInstance(this.owner.context));
		return true;
	}
}
