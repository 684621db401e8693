package com.pelvanex.alarmclock.lib.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.Logger;
import com.velvatro.views.FileDialog;
import com.velvatro.views.FileDialogMode;
import com.pelvanex.alarmclock.lib.AppUpdateChecker;
import com.pelvanex.alarmclock.lib.BackupManager;
import com.pelvanex.alarmclock.lib.PreferenceIds;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;

import java.io.File;

import a.a.a.d.a_2;

/**
 * Screen implementation for all other settings not belonging to any of previous
 * screens
 *
 *
 * @see a.a.a.d.a_2
 */
public class OtherPreferencesScreen extends a_2 {

    /**
     * Both are assigned in a(Bundle) and are null before it; every action below reads them.
     */
    Context context;
    SharedPreferences preferences;

    /**
     * Opens the file dialog to save backup file and sets all listeners
     */
    final void saveBackup() {
        // check if external storage is available
        String errorMessage = BackupManager.checkExternalStorage(context);

        // A non-null result means external storage cannot be used. The text is shown as-is and no
        // file dialog opens.
        if (errorMessage != null) {  // something is wrong
            DialogFactory.createTextMessageDialog(context, errorMessage).show();
        } else {  // everything is ready

            // determine the path to backup directory
            File extStorage = Environment.getExternalStorageDirectory();
            // The folder sits at the storage root and is named by the app_folder string. For
            // example, the default file is <root>/<app_folder>/backup.icwu_bak.
            File backupDirectory = new File(extStorage, h().getString(ResourceIds.app_folder));
            String backupPath = backupDirectory.getAbsolutePath();

            // create file dialog
            FileDialog fileDialog = FileDialog.openWithMode(h(), backupPath, null, null,
                    FileDialogMode.MODE_CREATE_OPEN, "backup.icwu_bak", true);

            // assign click listener to it
            DialogFactory.createOkViewDialog(context, ResourceIds.backup_save_dialog_title,
                    fileDialog, new SaveBackupFileListener(this, fileDialog)).show();
        }
    }

    /**
     * Opens the file dialog to load backup file and sets all listeners
     */
    final void loadBackup() {

        // check if external storage is available
        String errorMessage = BackupManager.checkExternalStorage(context);

        // This is the same storage check as saving. Loading browses the same folder saving writes
        // to.
        if (errorMessage != null) {  // something is wrong
            DialogFactory.createTextMessageDialog(context, errorMessage).show();
        } else {  // everything is ready

            // determine the path to backup directory
            File extStorage = Environment.getExternalStorageDirectory();
            File backupDirectory = new File(extStorage, h().getString(ResourceIds.app_folder));
            String backupPath = backupDirectory.getAbsolutePath();

            // create opening file dialog
            FileDialog fileDialog = FileDialog.open(h(), backupPath, null, null);

            // assign click listener to it
            DialogFactory.createOkViewDialog(context, ResourceIds.backup_load_dialog_title,
                    fileDialog, new ReadBackupListener(this, fileDialog)).show();
        }
    }

    /**
     * Asks whether to restore the old backup and sets the listener for the answer
     */
    final void loadOldBackup() {
        // check if external storage is available
        String errorMessage = BackupManager.checkExternalStorage(context);

        // The storage check runs before asking. ResetSettingsListener treats result 0 as restore
        // all, 1 as partial and 2 as cancel.
        if (errorMessage != null) {  // something is wrong
            DialogFactory.createTextMessageDialog(context, errorMessage).show();
        } else {  // everything is ready

            // alert dialog about modifying all values
            DialogFactory.createThreeButtonDialog(context, ResourceIds.backup_load_over_title,
                    ResourceIds.backup_load_over_message, ResourceIds.btn_yes, ResourceIds.btn_no,
                    ResourceIds.btn_cancel, new ResetSettingsListener(this)).show();
        }
    }

    /**
     * Commands restart of main upcoming alarms screen
     */
    final void restartMainScreen() {
        // set flag
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("mainUp", true).commit();

        // backpress
        Activity activity = h();
        // Two back presses are issued, not one. The mainUp flag is written with commit(), which is
        // synchronous, so it is stored before navigating away.
        activity.onBackPressed();
        activity.onBackPressed();
    }

    /**
     * Restores sdcard files using manager
     */
    final void restoreSdcardFiles() {
        // check if external storage is available
        String errorMessage = BackupManager.checkExternalStorage(context);

        // Without usable storage the files are not touched and only the error text appears.
        if (errorMessage != null) {  // something is wrong
            DialogFactory.createTextMessageDialog(context, errorMessage).show();
        } else {  // everything is ready

            // restore the files
            boolean toggle = AppUpdateChecker.ensureSdcardFiles(context, preferences);

            // result dialog
            BaseDialog alertDialog = DialogFactory.createMessageDialog(context, (toggle ? ResourceIds.backup_load_ok
                    : ResourceIds.backup_load_error));
            // The boolean only picks between the ok and error messages; no detail of a failure
            // reaches the user.
            alertDialog.show();
        }
    }

    /**
     * Opens voting web link
     */
    final void openVoteLink() {
        // set flag
        preferences.edit().putBoolean("voteShown", true).commit();

        // launch link
        String link = a(ResourceIds.vote_link);
        // The voteShown flag is committed before the launch, so it stays set even if opening the
        // link fails.
        a(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Shows application changelog
     */
    final void showChangelog() {
        BaseDialog alertDialog = DialogFactory.createDialogWithDefaults(context,
                ResourceIds.changelog_dialog_title, StringResources.changes_titles,
                StringResources.changes_texts, ResourceIds.btn_ok, 0, null);
        alertDialog.show();
    }

    /**
     * Shows credits part in its own alert dialog with scrolling text
     */
    final void showCredits() {
        BaseDialog alertDialog = DialogFactory.createDialogWithDefaults(context,
                ResourceIds.credits_dialog_title, StringResources.credits_titles,
                StringResources.credits_texts, ResourceIds.btn_ok, 0, null);
        alertDialog.show();
    }

    /**
     * Shows eula message in special dialog
     */
    final void showEula() {
        AppUpdateChecker.showEulaFull(context);
    }

    /*
    * (non-Javadoc)
    * @see a.a.a.d.a_2#a(android.os.Bundle)
    */
    @Override
    public void a(Bundle savedInstanceState) {
        // Same setup order as the advanced screen: inherited setup, then the XML, then the
        // listeners.
        super.a(savedInstanceState);

        // set context
        context = h();

        // initialize preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Failures are only logged. Listeners after the line that threw stay unattached, and their
        // preferences do nothing when clicked.
        try {
            // The XML must be loaded before any of the key lookups below can find their
            // preferences.
            b(PreferenceIds.app_preferences_other);

            // set listeners
            a(a(ResourceIds.changelog_button_key)).
                    setOnPreferenceClickListener(new ChangelogClickListener(this));
            a(a(ResourceIds.about_button_key)).
                    setOnPreferenceClickListener(new CreditsClickListener(this));
            a(a(ResourceIds.eula_button_key)).
                    setOnPreferenceClickListener(new EulaClickListener(this));
            a(a(ResourceIds.vote_button_key)).
                    setOnPreferenceClickListener(new VoteClickListener(this));
            a(a(ResourceIds.backup_save_key)).
                    setOnPreferenceClickListener(new SaveBackupClickListener(this));
            a(a(ResourceIds.backup_load_key)).
                    setOnPreferenceClickListener(new LoadBackupClickListener(this));
            a(a(ResourceIds.backup_load_old_key)).
                    setOnPreferenceClickListener(new LoadOldBackupClickListener(this));
            a(a(ResourceIds.sdcard_files_key)).
                    setOnPreferenceClickListener(new RestoreSdcardClickListener(this));

        } catch (Exception ex) {
            Logger.logStackTrace(ex);
        }
    }

}
