/*
 * Click handler that calls the owner's toggle on every click; the clicked view is not used.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class OwnerResetClickListener implements View.OnClickListener {
    final AdvancedSettingsPreference owner;

    OwnerResetClickListener(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggle();
    }
}
