package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Listener for clicking on the restore files from sdcard preference - restores them and shows the result
 *
 *
 * @see OtherPreferencesScreen
 */
class RestoreSdcardClickListener implements Preference.OnPreferenceClickListener {

    final OtherPreferencesScreen owner;

    /**
     * Constructor initializing local field from external object
     */
    RestoreSdcardClickListener(OtherPreferencesScreen owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true reports the click as handled. The storage check and result dialog happen
        // inside restoreSdcardFiles.
        owner.restoreSdcardFiles();
        return true;
    }

}
