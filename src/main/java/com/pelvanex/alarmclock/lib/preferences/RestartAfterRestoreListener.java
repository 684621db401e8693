package com.pelvanex.alarmclock.lib.preferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

/**
 * Listener for clicking on the dismiss button of the dialog with information about completion of backup restoring
 *
 *
 * @see ConfirmRestoreListener
 */
class RestartAfterRestoreListener implements DialogCallback {

    final ConfirmRestoreListener owner;

    /**
     * Constructor initializing local field from external object
     */
    RestartAfterRestoreListener(ConfirmRestoreListener owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see com.velvatro.batch.DialogCallback#onButtonClick(com.velvatro.batch.BaseDialog, int)
     */
    @Override
    public void onButtonClick(BaseDialog dialog, int resultCode) {
        // Walks ConfirmRestoreListener, then ReadBackupListener, to the screen. The result code is
        // ignored, so any button restarts the main screen.
        owner.owner.owner.restartMainScreen();
    }

}
