/*
 * Button callback for RandomDialog: only button 0 confirms and dismisses the dialog, and every
 * other button index does nothing here.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class RandomDialogCallback implements DialogCallback {
    final RandomDialog dialog;

    RandomDialogCallback(RandomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(BaseDialog dialog, int button) {
        if (button == 0) {
            this.dialog.confirmAndDismiss();
        }
    }
}
