package com.pelvanex.alarmclock.lib.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.ICWUApplication;
import com.pelvanex.alarmclock.lib.PreferenceIds;
import com.pelvanex.alarmclock.lib.ResourceIds;

import a.a.a.d.a_2;

/**
 * Screen implementation for advanced application settings
 *
 * @see a.a.a.d.a_2
 */
public class AdvancedPreferencesScreen extends a_2 {

    /**
     * Both fields stay null until a(Bundle) assigns them, so showInactivityInfo must not run
     * before that.
     */
    Context context;
    SharedPreferences preferences;

    // keys
    private String alarmSumupKey;

    /**
     * Shows dialogs with information about user inactivity
     */
    final void showInactivityInfo() {
        // A new dialog is built on every call, so each click shows a fresh one.
        BaseDialog dialog = DialogFactory.createTitledDialog(context,
                ResourceIds.inactivity_info_dialog_title, ResourceIds.inactivity_info_dialog_text);
        dialog.show();
    }

    /**
     * Shows message about alarm sums up
     *
     * @param isToggle message shown as result of toggling the check?
     */
    boolean showSumupMessage(boolean isToggle) {

        // show the ad message only when the application flag is not set
        if (!ICWUApplication.initialized && !isToggle) {
            // An empty ad string skips the dialog and falls through to true, keeping the new
            // value.
            String adMessage = a(ResourceIds.alarmsumup_msg_ad);
            if (adMessage.length() > 0) {
                // show dialog with ad info
                DialogFactory.createTextMessageDialog(context, adMessage).show();

                // and uncheck the preference used
                return false;
            }
        }
        // True keeps the change: always for toggles, or once the flag is set, or when there is no
        // ad text.
        return true;
    }

    /*
    * (non-Javadoc)
    * @see a.a.a.d.a_2#a(android.os.Bundle)
    */
    @Override
    public void a(Bundle savedInstanceState) {
        // The inherited setup runs before the preference XML is loaded and the keys are looked up.
        super.a(savedInstanceState);

        // set context
        context = h();

        // initialize preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Any failure here is only logged. Listeners are attached in order, so those after the
        // failing line are never set.
        try {
            b(PreferenceIds.app_preferences_advanced);

            // initialize keys
            alarmSumupKey = a(ResourceIds.alarmsumup_key);

            // set listeners for features needing it
            a(alarmSumupKey).setOnPreferenceChangeListener(new ToggleChangeListener(this));
            a(
                    a(ResourceIds.inactivity_info_key)).setOnPreferenceClickListener(
                    new BindPreferencesClickListener(this));
            a(
                    a(ResourceIds.time_format_key)).setOnPreferenceClickListener(
                    new MainUpClickListener(this));
            a(
                    a(ResourceIds.snooze_blocking_key)).setOnPreferenceClickListener(
                    new MainUpPrefClickListener(this));

        } catch (Exception ex) {
            Logger.logStackTrace(ex);
        }
    }

}
