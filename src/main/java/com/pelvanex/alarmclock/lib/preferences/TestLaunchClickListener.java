/*
 * Builds the argument bundle for a MethodTestFragment and shows the fragment through MainActivity.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.os.Bundle;
import android.preference.Preference;

import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.barcode.MethodTestFragment;

class TestLaunchClickListener implements Preference.OnPreferenceClickListener {
	TestLaunchClickListener(MethodPreferences owner, int taskId) {
		this.owner = owner;
		this.taskId = taskId;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		Bundle args = new Bundle();
		// taskId 5 gets diff 2 and any other id gets 1; for example, taskId 3 gives 1.
		args.putInt("diff", taskId == 5 ? 2 : 1);
		args.putInt(MethodTestFragment.METHOD_ID_KEY, taskId);
		// Runs after diff and the method id are set, so an owner override adds its entries and may
		// overwrite or remove those two.
		owner.onSaveInstanceState(args);
		a.a.a.a.o frag = new MethodTestFragment();
		frag.g(args);
		MainActivity.showFragment(frag);
		return true;
	}

	final MethodPreferences owner;
	private final int taskId;
}
