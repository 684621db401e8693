package com.pelvanex.alarmclock.lib.preferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.BackupManager;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import java.io.BufferedReader;

/**
 * Listener for clicking on the action button of the dialog asking whether to
 * restore or cancel restore of backup file
 *
 *
 * @see ReadBackupListener
 */
class ConfirmRestoreListener implements DialogCallback {

    // components
    private final BufferedReader reader;
    /**
     * This holds the backup version from ReadBackupListener and is passed unchanged to
     * restoreBackup.
     */
    private final int startOffset;
    final ReadBackupListener owner;

    /**
     * Constructor initializing fields with external objects
     */
    ConfirmRestoreListener(ReadBackupListener owner, BufferedReader reader, int startOffset) {
        this.owner = owner;
        this.reader = reader;
        this.startOffset = startOffset;
    }

    /*
     * (non-Javadoc)
     * @see com.velvatro.batch.DialogCallback#onButtonClick(com.velvatro.batch.BaseDialog, int)
     */
    @Override
    public void onButtonClick(BaseDialog dialog, int resultCode) {

        // result message
        String message = "";

        // result
        switch (resultCode) {
            // restore all
            case 0:
                // Result 0 restores everything (true) and 1 a partial set (false). Both read on
                // from the reader's current position.
                message = BackupManager.restoreBackup(this.owner.owner.context, reader, startOffset, true);
                break;
            //  not all
            case 1:
                message = BackupManager.restoreBackup(this.owner.owner.context, reader, startOffset, false);
                break;
            // cancel
            case 2:
                // Cancel returns before rescheduling, so nothing changes. Codes other than 0 to 2
                // fall through with an empty message and still reschedule.
                ReadBackupListener.closeQuietly(reader);
                return;
        }

        // schedule all from database after settings restore
        AlarmScheduler.scheduleAll(this.owner.owner.context, AlarmsDatabase.getInstance(this.owner.owner.context));

        // display message for finishing restore of backup file
        DialogFactory.createOkTextDialog(this.owner.owner.context, message,
                new RestartAfterRestoreListener(this)).show();
    }

}
