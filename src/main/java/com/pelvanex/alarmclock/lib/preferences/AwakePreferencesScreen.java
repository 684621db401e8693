/*
 * Sets up the awake settings screen: its setup method passes PreferenceIds.awake_preferences to b,
 * then registers AwakeInfoClickListener and AwakeTestClickListener on two preferences, and those
 * listeners call back into showAwakeInfo and openAwakeTest. An exception anywhere in that setup is
 * logged, a log-sending activity opens, and X is called.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.content.Intent;
import android.os.Bundle;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.PreferenceIds;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.activities.AwakeTestScreen;

import a.a.a.d.a_2;

/**
 * Screen implementation for all settings related to application's waking
 * features
 *
 *
 * @see a.a.a.d.a_2
 */
public class AwakePreferencesScreen extends a_2 {

    /**
     * Shows dialogs with information about waking features
     */
    final void showAwakeInfo() {
        // Title and body are passed as resource ids.
        BaseDialog dialog = DialogFactory.createTitledDialog(h(),
                ResourceIds.awake_info_dialog_title, ResourceIds.awake_info_dialog_text);
        dialog.show();
    }

    /**
     * Opens the activity for awake testing
     */
    final void openAwakeTest() {
        a(new Intent(h(), AwakeTestScreen.class));
    }

    /*
    * (non-Javadoc)
    * @see a.a.a.d.a_2#a(android.os.Bundle)
    */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // initialize preferences
        try {
            b(PreferenceIds.awake_preferences);

            // Each listener keeps this screen as its owner and returns true from its click
            // handler, so the click counts as handled.
            a(a(ResourceIds.awake_info_key)).setOnPreferenceClickListener(
                    new AwakeInfoClickListener(this));
            a(a(ResourceIds.awake_test_key)).setOnPreferenceClickListener(
                    new AwakeTestClickListener(this));

        } catch (Exception ex) {
            // The message text and the full exception are both logged before the log-sending
            // activity is shown.
            Logger.log("ERROR creating app awake preferences screen " + ex.getMessage());
            Logger.logException(ex);
            LogSenderActivity.show(h(), LogErrorType.DATABASE_LOADING);

            X();
        }
    }
}
