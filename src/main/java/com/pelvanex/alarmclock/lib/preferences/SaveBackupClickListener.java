package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Listener for clicking on the save backup preference - opens opening dialog
 *
 *
 * @see OtherPreferencesScreen
 */
class SaveBackupClickListener implements Preference.OnPreferenceClickListener {

    final OtherPreferencesScreen owner;

    /**
     * Constructor initializing local field from external object
     */
    SaveBackupClickListener(OtherPreferencesScreen owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true reports the click as handled. Storage checks and error messages happen
        // inside saveBackup, not here.
        owner.saveBackup();
        return true;
    }

}
