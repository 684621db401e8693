/*
 * Click handler that asks the owner to show its application picker on every click, whatever view
 * was clicked.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class OwnerSwitchClickListener implements View.OnClickListener {
    final AdvancedSettingsPreference owner;

    OwnerSwitchClickListener(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showApplicationPicker();
    }
}
