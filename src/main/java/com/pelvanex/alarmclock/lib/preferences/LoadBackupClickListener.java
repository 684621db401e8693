package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Listener for clicking on the load backup preference - opens load dialog
 *
 * @see OtherPreferencesScreen
 */
class LoadBackupClickListener implements Preference.OnPreferenceClickListener {

    final OtherPreferencesScreen owner;

    /**
     * Constructor initializing local field from external object
     */
    LoadBackupClickListener(OtherPreferencesScreen owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true reports the click as handled. Storage checks and error messages happen
        // inside loadBackup, not here.
        owner.loadBackup();
        return true;
    }

}
