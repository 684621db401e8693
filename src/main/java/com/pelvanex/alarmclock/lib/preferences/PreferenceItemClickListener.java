/*
 * Opens the settings sub-screen chosen by the index that AppPreferencesFragment assigns, 1 to 8
 * for keys "1" to "8". The index is mapped to a new fragment instance, which is handed to
 * MainActivity.showFragment.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.barcode.BaseScreenFragment;
import com.pelvanex.alarmclock.lib.barcode.PlaylistsFragment;

class PreferenceItemClickListener implements Preference.OnPreferenceClickListener {
	final AppPreferencesFragment owner;
	/**
	 * Fixed at construction, and it decides which screen every click opens.
	 */
	private final int index;

	PreferenceItemClickListener(AppPreferencesFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		BaseScreenFragment fragment;
		// For example, 1 opens LookPreferencesFragment, 5 PlaylistsFragment, 6
		// LoggerPreferencesFragment and 8 AdvancedPreferencesScreen. A fresh instance is created
		// on every click.
		switch (this.index) {
			case 1:
				fragment = new LookPreferencesFragment();
				break;
			case 2:
				fragment = new SmoothVolumePreferences();
				break;
			case 3:
				fragment = new AwakePreferencesScreen();
				break;
			case 4:
				fragment = new QuitBlockPreferences();
				break;
			case 5:
				fragment = new PlaylistsFragment();
				break;
			case 6:
				fragment = new LoggerPreferencesFragment();
				break;
			case 7:
				fragment = new OtherPreferencesScreen();
				break;
			case 8:
				fragment = new AdvancedPreferencesScreen();
				break;
			default:
				fragment = null;
		}

		MainActivity.showFragment((a.a.a.a.o) fragment);
		return true;
	}
}
