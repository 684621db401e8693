/*
 * Sets up the smooth-volume screen. Three master switches (dimming, smooth volume and smooth task
 * volume) each disable their dependent preferences on load when their stored value is off, and
 * toggle listeners keep the dependents in step afterwards. The two volume preferences refresh
 * their key control from the override-volume setting when clicked, through applyVolumeState. Setup
 * failures are logged and end in X().
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.preferences.VolumePreference;
import com.pelvanex.alarmclock.lib.PreferenceIds;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class SmoothVolumePreferences extends a.a.a.d.a_2 {

	VolumePreference startVolumePref, tasksVolumePref;
	Context context;
	SharedPreferences prefs;

	/**
	 * Called from the click listeners, so the current override setting is read at each click. The
	 * default is the resource string parsed as an int, with non-zero meaning on; a non-numeric
	 * string throws NumberFormatException.
	 */
	void applyVolumeState(VolumePreference vp) {
		vp.setKeyControl(prefs.getBoolean(
				a(ResourceIds.override_volume_key),
				Integer.valueOf(a(ResourceIds.override_volume_def))
						.intValue() != 0));
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// context is set before the try so the error handler can pass it to LogSenderActivity;
		// prefs is set inside the try, after b.
		context = h();
		try {
			b(PreferenceIds.smooth_preferences);
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			startVolumePref = (VolumePreference) a(a(ResourceIds.smooth_volume_start_key));
			startVolumePref.setOnPreferenceClickListener(new StartVolumeClickListener(this));
			tasksVolumePref = (VolumePreference) a(a(ResourceIds.smooth_tasks_volume_key));
			tasksVolumePref.setOnPreferenceClickListener(new TasksVolumeClickListener(this));
			Preference dimRise = a(a(ResourceIds.smooth_dim_rise_key));
			// This load-time pass only disables; when the stored value is on, the dependents keep
			// the enabled state they already have.
			if (!prefs.getBoolean(a(ResourceIds.smooth_dim_key), Integer.valueOf(a(ResourceIds.smooth_dim_def)).intValue() != 0)) {
				dimRise.setEnabled(false);
			}
			a(a(ResourceIds.smooth_dim_key)).setOnPreferenceChangeListener(new DimRiseToggleListener(this, dimRise));
			// volStart is looked up by the same key as startVolumePref above.
			Preference volStart = a(a(ResourceIds.smooth_volume_start_key));
			Preference volTime = a(a(ResourceIds.smooth_volume_time_key));
			Preference volVibr = a(a(ResourceIds.smooth_delay_vibr_key));
			if (!prefs.getBoolean(a(ResourceIds.smooth_volume_enabled_key), Integer.valueOf(a(ResourceIds.smooth_volume_enabled_def)).intValue() != 0)) {
				volStart.setEnabled(false);
				volTime.setEnabled(false);
				volVibr.setEnabled(false);
			}
			a(a(ResourceIds.smooth_volume_enabled_key)).setOnPreferenceChangeListener(new VolumeToggleListener(this, volStart, volTime, volVibr));
			// tasksStart is looked up by the same key as tasksVolumePref above.
			Preference tasksStart = a(a(ResourceIds.smooth_tasks_volume_key));
			Preference tasksTime = a(a(ResourceIds.smooth_tasks_time_key));
			Preference tasksRise = a(a(ResourceIds.smooth_tasks_risegradually_key));
			Preference tasksVibr = a(a(ResourceIds.smooth_tasks_novibrate_key));
			if (!prefs.getBoolean(a(ResourceIds.smooth_tasks_enabled_key), Integer.valueOf(a(ResourceIds.smooth_tasks_enabled_def)).intValue() != 0)) {
				tasksStart.setEnabled(false);
				tasksTime.setEnabled(false);
				tasksRise.setEnabled(false);
				tasksVibr.setEnabled(false);
			}
			a(a(ResourceIds.smooth_tasks_enabled_key)).setOnPreferenceChangeListener(new TasksToggleListener(this, tasksStart, tasksTime, tasksRise, tasksVibr));
		} catch (Exception e) {
			Logger.log("ERROR creating app smooth preferences screen "
					+ e.getMessage());
			Logger.logException(e);
			LogSenderActivity
					.show(context, LogErrorType.DATABASE_LOADING);
			X();
		}
	}
}
