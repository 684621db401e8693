/*
 * Commits the new notification priority string under notif_prior_key and then reschedules all
 * alarms, so the scheduler runs only after the new value is stored.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

class PriorityChangeListener implements Preference.OnPreferenceChangeListener {
	final LookPreferencesFragment owner;
	private final String notif_prior_key;

	PriorityChangeListener(LookPreferencesFragment owner, String notif_prior_key) {
		this.owner = owner;
		this.notif_prior_key = notif_prior_key;
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object newValue) {
		this.owner.prefs.edit().putString(this.notif_prior_key, (String) newValue).commit();
		AlarmScheduler.rescheduleAll(this.owner.context, AlarmsDatabase.getInstance(this.owner.context));
		// Returning true also lets the framework store the value.
		return true;
	}
}
