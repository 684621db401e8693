package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.CompoundButton;

/**
 * Listener for the dialog's sort checkbox; toggling it stores the flag in OrderDialog and rebuilds
 * the list with or without row checkboxes.
 */
class OrderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OrderDialog owner;

    OrderCheckedListener(OrderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.setSortEnabled(isChecked);
    }
}
