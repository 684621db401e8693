/*
 * When an OrderDialog closes after being confirmed, copies its serialized order into the owner,
 * refreshes the owner's text and notifies a change. A close without confirmation leaves the owner
 * unchanged.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.DialogInterface;

class OrderDialogDismissListener implements DialogInterface.OnDismissListener {
    final AdvancedSettingsPreference owner;

    OrderDialogDismissListener(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        OrderDialog o = (OrderDialog) dialog;
        if (o.isConfirmed()) {
            owner.tasksOrder = o.serialize();
            owner.updateTasksOrderText();
            owner.notifyChange();
        }
    }
}
