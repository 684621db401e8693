/*
 * Click handler that calls the owner's showRandomTasksDialog on every click, whatever view was
 * clicked.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class OwnerToggleClickListener implements View.OnClickListener {
    final AdvancedSettingsPreference owner;

    OwnerToggleClickListener(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showRandomTasksDialog();
    }
}
