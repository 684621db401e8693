/*
 * Dismiss listener that reads a one-element flag array shared with the dialog's code when the
 * dialog closes. If flags[0] was set, the alarm is disabled through the owner; otherwise the alarm
 * list is only refreshed.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.DialogInterface;

class DismissAction implements DialogInterface.OnDismissListener {

    private final long itemId;
    private final boolean[] flags;
    final MainFragment owner;

    DismissAction(final MainFragment owner, final boolean[] flags, final long itemId) {
        this.owner = owner;
        this.flags = flags;
        this.itemId = itemId;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (flags[0]) {
            owner.disableAlarm(itemId);
        } else {
            owner.refreshAlarmList();
        }
    }
}
