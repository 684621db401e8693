package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Listener for clicking on the load old backup preference - opens confirmation dialog
 *
 */
class LoadOldBackupClickListener implements Preference.OnPreferenceClickListener {

    final OtherPreferencesScreen owner;

    /**
     * Constructor initializing local field from external object
     */
    LoadOldBackupClickListener(OtherPreferencesScreen owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true reports the click as handled. The storage check happens inside
        // loadOldBackup before any question.
        owner.loadOldBackup();
        return true;
    }

}
