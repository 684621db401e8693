package com.pelvanex.alarmclock.lib.preferences;

import android.app.Dialog;
import android.preference.CheckBoxPreference;
import android.view.View;

import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

/**
 * Listener for clicking on the dismiss button of the dialog with info about system notification settings
 *
 *
 * @see SystemNotifPrefListener
 */
class DismissCheckListener implements View.OnClickListener {

    // components
    private final CheckBoxPreference checkPreference;
    private final Dialog dialog;
    /**
     * The click handler reaches the context through owner.parent, so that chain must be set before
     * any click.
     */
    final SystemNotifPrefListener owner;

    /**
     * Constructor initializing fields with external objects
     */
    DismissCheckListener(SystemNotifPrefListener owner, Dialog dialog,
                         CheckBoxPreference checkPreference) {
        // A click dismisses the dialog, unchecks the preference, then cancels every alarm stored
        // in the database and arms them again without the system alarm.
        this.owner = owner;
        this.dialog = dialog;
        this.checkPreference = checkPreference;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // dismiss dialog
        dialog.dismiss();

        // and uncheck the source preference
        checkPreference.setChecked(false);

        // cancel all alarms from the database
        AlarmScheduler.cancelAll(owner.parent.context, AlarmsDatabase.getInstance(owner.parent.context));

        // and arm them again, now as plain alarms
        AlarmScheduler.rescheduleAll(owner.parent.context, AlarmsDatabase.getInstance(owner.parent.context));
    }

}
