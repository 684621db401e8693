/*
 * Click handler that forwards every click to the owner's openTasksScreen, whatever view was
 * clicked.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final AdvancedSettingsPreference owner;

    OwnerClickListener(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openTasksScreen();
    }
}
