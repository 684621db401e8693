/*
 * Button callback for OrderDialog: only button 0 marks the dialog confirmed and dismisses it, and
 * every other button index is ignored here.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class OrderDialogCallback implements DialogCallback {
    final OrderDialog owner;

    OrderDialogCallback(OrderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(BaseDialog dialog, int button) {
        if (button == 0) {
            owner.confirmAndDismiss();
        }

    }
}
