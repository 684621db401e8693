package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Listener for clicking on the information preference about awake features -
 * opens dialog with information
 *
 *
 * @see AwakePreferencesScreen
 */
class AwakeInfoClickListener implements Preference.OnPreferenceClickListener {

    final AwakePreferencesScreen owner;

    /**
     * Constructor initializing local field from external object
     */
    AwakeInfoClickListener(AwakePreferencesScreen owner) {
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
        owner.showAwakeInfo();
        return true;
    }

}
