package com.pelvanex.alarmclock.lib.preferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.SettingsDefaults;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

/**
 * Listener for clicking on the action button of the dialog asking whether to restore backup files and alarms
 *
 *
 * @see OtherPreferencesScreen
 */
class ResetSettingsListener implements DialogCallback {

    final OtherPreferencesScreen owner;

    /**
     * Constructor initializing local field from external object
     */
    ResetSettingsListener(OtherPreferencesScreen owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see com.velvatro.batch.DialogCallback#onButtonClick(com.velvatro.batch.BaseDialog, int)
     */
    @Override
    public void onButtonClick(BaseDialog dialog, int resultCode) {

        // result
        String message = "";

        // 0 restores all backup files and 1 a partial set. Any other code except 2 keeps the empty
        // message but still reschedules and shows the dialog.
        switch (resultCode) {
            // restore all
            case 0:
                message = SettingsDefaults.restoreBackupFiles(owner.context, true);
                break;
            //  not all
            case 1:
                message = SettingsDefaults.restoreBackupFiles(owner.context, false);
                break;
            // cancel
            case 2:
                // Cancel skips both the alarm rescheduling and the completion dialog.
                return;
        }

        // schedule all alarms
        AlarmScheduler.scheduleAll(owner.context, AlarmsDatabase.getInstance(owner.context));

        // display message for finishing restore of backup file
        DialogFactory.createOkTextDialog(owner.context, message, new ResetDoneListener(this)).show();
    }

}
