/*
 * Opens a new AwakePreferencesScreen through MainActivity.showFragment each time the configure
 * button in the awake-test preference is tapped.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.preferences.AwakePreferencesScreen;

class AwakeConfigClickListener implements View.OnClickListener {
    final AwakeTestPreference owner;

    AwakeConfigClickListener(AwakeTestPreference _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        MainActivity.showFragment(new AwakePreferencesScreen());
    }
}
