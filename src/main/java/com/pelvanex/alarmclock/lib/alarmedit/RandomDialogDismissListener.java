/*
 * When a RandomDialog closes after being confirmed, copies its seek bar value and eight-character
 * check string into the owner, refreshes the owner's text and notifies a change. A close without
 * confirmation leaves the owner unchanged.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.DialogInterface;

class RandomDialogDismissListener implements DialogInterface.OnDismissListener {
    final AdvancedSettingsPreference owner;

    RandomDialogDismissListener(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RandomDialog d = (RandomDialog) dialog;
        if (d.isConfirmed()) {
            owner.tasksRandomNo = d.getSelectedValue();
            owner.tasksRandomLock = d.getCheckedBits();
            owner.updateRandomTasksText();
            owner.notifyChange();
        }
    }
}
