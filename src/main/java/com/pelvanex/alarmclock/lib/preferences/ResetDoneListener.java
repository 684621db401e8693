package com.pelvanex.alarmclock.lib.preferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

/**
 * Listener for clicking on the dismiss button of the dialog with information
 * about completion of settings restoration
 *
 *
 * @see ResetSettingsListener
 */
class ResetDoneListener implements DialogCallback {

    final ResetSettingsListener owner;

    /**
     * Constructor initializing local field from external object
     */
    ResetDoneListener(ResetSettingsListener owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see com.velvatro.batch.DialogCallback#onButtonClick(com.velvatro.batch.BaseDialog, int)
     */
    @Override
    public void onButtonClick(BaseDialog dialog, int resultCode) {
        // The result code is ignored: any button on the completion dialog triggers the main screen
        // restart.
        owner.owner.restartMainScreen();
    }

}
