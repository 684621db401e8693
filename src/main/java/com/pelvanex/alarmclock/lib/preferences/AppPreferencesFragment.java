/*
 * Sets up the top-level settings list and gives keys "1" to "8" a PreferenceItemClickListener
 * each, which opens the sub-screen matching that number.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.os.Bundle;

import com.pelvanex.alarmclock.lib.PreferenceIds;

public class AppPreferencesFragment
		extends a.a.a.d.a_2 {

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		b(PreferenceIds.app_preferences);
		// Key "i" gets index i, so key "6", for example, opens LoggerPreferencesFragment.
		for (int i = 1; i <= 8; i++) {
			a("" + i).setOnPreferenceClickListener(new PreferenceItemClickListener(this, i));
		}
	}
}
