/*
 * Handles the show-old-notifications switch by clearing the current alarm notification, storing
 * the new Boolean and rescheduling all alarms. Turning it on also shows a titled info dialog about
 * the option.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.velvatro.batch.DialogFactory;
import com.velvatro.util.AlarmNotifications;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

class ShowOldNotifChangeListener
		implements Preference.OnPreferenceChangeListener {
	final LookPreferencesFragment owner;
	private final String notif_show_old_key;

	ShowOldNotifChangeListener(LookPreferencesFragment owner, String notif_show_old_key) {
		this.owner = owner;
		this.notif_show_old_key = notif_show_old_key;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Cleared in both directions and before the new value is stored, so no notification shown
		// under the old setting stays up.
		AlarmNotifications.clearAlarmNotification(this.owner.context, this.owner.prefs);
		if (((Boolean) newValue).booleanValue()) {
			DialogFactory.createTitledDialog(this.owner.context, ResourceIds.notif_show_old_info_title, ResourceIds.notif_show_old_info).show();
			// Committed before rescheduleAll, so the reschedule runs with the new value already
			// stored.
			this.owner.prefs.edit().putBoolean(this.notif_show_old_key, true).commit();
		} else {
			this.owner.prefs.edit().putBoolean(this.notif_show_old_key, false).commit();
		}

		AlarmScheduler.rescheduleAll(this.owner.context, AlarmsDatabase.getInstance(this.owner.context));
		return true;
	}
}
