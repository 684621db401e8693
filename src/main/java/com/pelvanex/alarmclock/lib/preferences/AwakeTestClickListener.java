package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Listener for clicking on the awake test preference - opens test activity
 *
 *
 * @see AwakePreferencesScreen
 */
class AwakeTestClickListener implements Preference.OnPreferenceClickListener {

    final AwakePreferencesScreen owner;

    /**
     * Constructor initializing local field from external object
     */
    AwakeTestClickListener(AwakePreferencesScreen owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true reports the click as handled, so the preference's default click handling
        // does not also run.
        owner.openAwakeTest();
        return true;
    }

}
