/*
 * Checkbox listener that writes the checked state straight into the owner's smoothWakeUp field and
 * calls nothing else on the owner.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.CompoundButton;

class OwnerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AdvancedSettingsPreference owner;

    OwnerCheckListener(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.smoothWakeUp = isChecked;
    }
}
