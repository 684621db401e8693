/*
 * Keeps the four notification sub-preferences enabled exactly while the notification switch is on.
 * It stores the new switch state itself and then reschedules every alarm from AlarmsDatabase.
 * notif_show_old can be null, because LookPreferencesFragment passes whatever lookup it got, so it
 * is the only field checked before use.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

class NotifEnabledChangeListener implements Preference.OnPreferenceChangeListener {
	final LookPreferencesFragment owner;
	private final Preference notif_limit;
	private final Preference notif_show_alarm_off_time;
	private final Preference notif_show_old;
	private final Preference notif_prior;
	/**
	 * Key under which the new switch value is committed.
	 */
	private final String notif_enable_key;

	NotifEnabledChangeListener(LookPreferencesFragment owner, Preference notif_limit, Preference notif_show_alarm_off_time, Preference notif_show_old, Preference notif_prior, String notif_enable_key) {
		this.owner = owner;
		this.notif_limit = notif_limit;
		this.notif_show_alarm_off_time = notif_show_alarm_off_time;
		this.notif_show_old = notif_show_old;
		this.notif_prior = notif_prior;
		this.notif_enable_key = notif_enable_key;
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object newValue) {
		if (((Boolean) newValue).booleanValue()) {
			this.notif_limit.setEnabled(true);
			this.notif_show_alarm_off_time.setEnabled(true);
			if (this.notif_show_old != null) {
				this.notif_show_old.setEnabled(true);
			}
			this.notif_prior.setEnabled(true);
			// Committed here before rescheduling because the framework stores a changed value only
			// after this listener returns true. Writing it first means rescheduleAll sees the new
			// state if it reads this key.
			this.owner.prefs.edit().putBoolean(this.notif_enable_key, true).commit();
		} else {
			this.notif_limit.setEnabled(false);
			this.notif_show_alarm_off_time.setEnabled(false);
			if (this.notif_show_old != null) {
				this.notif_show_old.setEnabled(false);
			}
			this.notif_prior.setEnabled(false);
			this.owner.prefs.edit().putBoolean(this.notif_enable_key, false).commit();
		}

		// Called in both directions, so turning notifications on or off always triggers
		// rescheduleAll.
		AlarmScheduler.rescheduleAll(this.owner.context, AlarmsDatabase.getInstance(this.owner.context));
		return true;
	}
}
