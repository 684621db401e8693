package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

/**
 * Listener for clicking on the changelog preference - shows changelog
 *
 *
 * @see OtherPreferencesScreen
 */
class ChangelogClickListener implements Preference.OnPreferenceClickListener {

    final OtherPreferencesScreen owner;

    /**
     * Constructor initializing local field from external object
     */
    ChangelogClickListener(OtherPreferencesScreen owner) {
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
        owner.showChangelog();
        return true;
    }

}
