/*
 * Sets up the appearance and notification settings screen and keeps each dependent preference
 * enabled only while the setting it depends on allows it. The setup method first stores the
 * context and default SharedPreferences that every listener here reads. It then sets each
 * dependent's initial enabled state from the stored values and attaches a change listener that
 * keeps that state in step later. The notification listeners also commit the new value and
 * reschedule all alarms. Four display-related keys get a click listener that sets the mainUp flag.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.PreferenceIds;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class LookPreferencesFragment
		extends a.a.a.d.a_2 {
	SharedPreferences prefs;
	Context context;

	/**
	 * commit writes the flag synchronously. LookMainUpClickListener calls this for the four keys
	 * bound at the end of setup.
	 */
	final void markMainUp() {
		this.prefs.edit().putBoolean("mainUp", true).commit();
	}

	private void bindSystemCheckBox(CheckBoxPreference systemNotifCheckbox) {
		systemNotifCheckbox.setOnPreferenceChangeListener(new SystemNotifPrefListener(this, systemNotifCheckbox));
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		this.context = h();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Every binding shares this try block, so an exception stops the remaining bindings and is
		// only logged.
		try {
			b(PreferenceIds.app_preferences_look);
			String notif_limit_key = a(ResourceIds.notif_timelimit_key);
			Preference notif_limit = a(notif_limit_key);
			String notif_show_off_time = a(ResourceIds.notif_show_off_key);
			Preference notif_show_alarm_off_time = a(notif_show_off_time);
			String notif_show_old_key = a(ResourceIds.notif_show_old_key);
			Preference notif_show_old = a(notif_show_old_key);
			String notif_prior_key = a(ResourceIds.notif_prior_key);
			Preference notif_prior = a(notif_prior_key);
			// The system notification checkbox is looked up and bound only on API level 21 and
			// above.
			if (Build.VERSION.SDK_INT >= 21) {
				CheckBoxPreference systemNotifCheckbox = (CheckBoxPreference) a(a(ResourceIds.notif_system_key));
				bindSystemCheckBox(systemNotifCheckbox);
			}

			// The default is notif_enabled_def parsed as an integer, with nonzero meaning on. When
			// notifications are off, the four dependents start disabled, matching what
			// NotifEnabledChangeListener does on later changes.
			boolean notif_enabled = this.prefs.getBoolean(a(ResourceIds.notif_enabled_key), Integer.valueOf(a(ResourceIds.notif_enabled_def)).intValue() != 0);
			if (!notif_enabled) {
				notif_limit.setEnabled(false);
				notif_show_alarm_off_time.setEnabled(false);
				// notif_show_old may be absent, so it is null-checked here and in its listeners.
				// The other three dependents are not checked.
				if (notif_show_old != null) {
					notif_show_old.setEnabled(false);
				}
				notif_prior.setEnabled(false);
			}
			String notif_enabled_key_pref = a(ResourceIds.notif_enabled_key);
			a(notif_enabled_key_pref).setOnPreferenceChangeListener(new NotifEnabledChangeListener(this, notif_limit, notif_show_alarm_off_time, notif_show_old, notif_prior, notif_enabled_key_pref));

			if (notif_show_old != null) {
				notif_show_old.setOnPreferenceChangeListener(new ShowOldNotifChangeListener(this, notif_show_old_key));
			}
			notif_limit.setOnPreferenceChangeListener(new TimeLimitChangeListener(this, notif_limit_key));

			notif_show_alarm_off_time.setOnPreferenceChangeListener(new ShowOffChangeListener(this, notif_show_off_time));

			notif_prior.setOnPreferenceChangeListener(new PriorityChangeListener(this, notif_prior_key));
			Preference display_on_lockscreen_noalarm_key_pref = a(a(ResourceIds.display_on_lockscreen_noalarm_key));
			// Both the initial state and the lockscreen listener are set up only when the no-alarm
			// dependent exists.
			if (display_on_lockscreen_noalarm_key_pref != null) {
				// The stored lockscreen choice is a string parsed as an integer, and 0 disables
				// the dependent, matching LockscreenChangeListener. For example, a stored "0"
				// greys it out and "1" leaves it enabled.
				int display_on_lockscreen_noalarm_state = Integer.valueOf(this.prefs.getString(a(ResourceIds.display_on_lockscreen_key), a(ResourceIds.display_on_lockscreen_def))).intValue();
				if (display_on_lockscreen_noalarm_state == 0) {
					display_on_lockscreen_noalarm_key_pref.setEnabled(false);
				}

				a(a(ResourceIds.display_on_lockscreen_key)).setOnPreferenceChangeListener(new LockscreenChangeListener(this, display_on_lockscreen_noalarm_key_pref));
			}

			Preference snoozeSizePreference = a(a(ResourceIds.alarmscreen_snoozesize_key));
			// Snooze size starts disabled when buttons are off, and UseButtonsChangeListener keeps
			// it in step afterwards.
			if (!this.prefs.getBoolean(a(ResourceIds.alarmscreen_usebuttons_key), Integer.valueOf(a(ResourceIds.alarmscreen_usebuttons_def)).intValue() != 0)) {
				snoozeSizePreference.setEnabled(false);
			}
			a(a(ResourceIds.alarmscreen_usebuttons_key)).setOnPreferenceChangeListener(new UseButtonsChangeListener(this, snoozeSizePreference));

			// Clicking any of these four preferences sets mainUp through LookMainUpClickListener.
			int[] mainUpTextKeyResIds = {ResourceIds.display_daystext_key, ResourceIds.display_wumtext_key, ResourceIds.alarms_order_key, ResourceIds.display_nextalarmtext_key};

			int[] keyResIds;

			int j = (keyResIds = mainUpTextKeyResIds).length;
			for (int i = 0; i < j; i++) {
				int mainUpTextKeyResId = keyResIds[i];
				a(a(mainUpTextKeyResId)).setOnPreferenceClickListener(new LookMainUpClickListener(this));
			}
		} catch (Exception ex) {
			Logger.logStackTrace(ex);
		}
	}
}
