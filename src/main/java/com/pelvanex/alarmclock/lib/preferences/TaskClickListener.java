/*
 * Opens the settings fragment for task index 0 to 7, as assigned by TasksPreferencesFragment,
 * after packing that task's resource ids and numbers into a Bundle.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.os.Bundle;
import android.preference.Preference;

import com.pelvanex.alarmclock.lib.activities.MainActivity;

class TaskClickListener implements Preference.OnPreferenceClickListener {
	final TasksPreferencesFragment owner;
	private final int index;

	TaskClickListener(TasksPreferencesFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		a.a.a.a.o prefFragment;
		Bundle bundle = new Bundle();
		// prefRes takes the titleResIds entry, which holds a PreferenceIds value.
		bundle.putInt("prefRes", this.owner.titleResIds[this.index]);
		bundle.putInt("descRes", this.owner.descriptionResIds[this.index]);
		bundle.putInt("taskId", this.index);
		// taskDiff is 2 only for index 5 and 1 for every other index.
		bundle.putInt("taskDiff", this.index != 5 ? 1 : 2);
		// Indexes 0, 3, 4, 6 and 7 get their own fragment classes, and 1, 2 and 5 fall to
		// MethodPreferences. For index 4, for example, the bundle holds tasks_preferences_barcode,
		// method_description_barcode, taskId 4 and taskDiff 1.
		switch (this.index) {
			default:
				prefFragment = new MethodPreferences();
				break;
			case 0:
				prefFragment = new MathMethodPreferences();
				break;
			case 3:
				prefFragment = new RepeatMethodFragment();
				break;
			case 6:
				prefFragment = new RewriteMethodFragment();
				break;
			case 4:
				prefFragment = new BarcodeMethodPreferences();
				break;
			case 7:
				prefFragment = new PairsMethodFragment();
		}

		prefFragment.g(bundle);
		MainActivity.showFragment(prefFragment);
		return true;
	}
}
