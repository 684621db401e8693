/*
 * Sets up the task list screen and gives keys "1" to "8" a TaskClickListener for index 0 to 7. The
 * two arrays are parallel and indexed by that number, so key "1" uses tasks_preferences_math and
 * method_description_math. Adding a task means extending both arrays, the loop bound and
 * TaskClickListener's switch together.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.os.Bundle;

import com.pelvanex.alarmclock.lib.PreferenceIds;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class TasksPreferencesFragment
		extends a.a.a.d.a_2 {

	/**
	 * Read by TaskClickListener as the prefRes value for each index.
	 */
	final int[] titleResIds = new int[]{PreferenceIds.tasks_preferences_math, PreferenceIds.tasks_preferences_memory, PreferenceIds.tasks_preferences_order, PreferenceIds.tasks_preferences_repeat, PreferenceIds.tasks_preferences_barcode, PreferenceIds.tasks_preferences_shake, PreferenceIds.tasks_preferences_rewrite, PreferenceIds.tasks_preferences_pairs};

	final int[] descriptionResIds = new int[]{ResourceIds.method_description_math, ResourceIds.method_description_mem, ResourceIds.method_description_order, ResourceIds.method_description_repeat, ResourceIds.method_description_barcode, ResourceIds.method_description_shake, ResourceIds.method_description_rewrite, ResourceIds.method_description_pairs};

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		b(PreferenceIds.tasks_preferences);

		// Key "i+1" maps to array index i.
		for (int i = 0; i < 8; i++) {
			a("" + (i + 1)).setOnPreferenceClickListener(new TaskClickListener(this, i));
		}
	}
}
