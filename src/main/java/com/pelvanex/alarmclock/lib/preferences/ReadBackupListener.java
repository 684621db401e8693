package com.pelvanex.alarmclock.lib.preferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.DialogFactory;
import com.velvatro.views.FileDialog;
import com.pelvanex.alarmclock.lib.BackupManager;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Listener for clicking on the open button of the file dialog used to open
 * backup files
 *
 *
 * @see OtherPreferencesScreen
 */
class ReadBackupListener implements DialogCallback {

    // components
    private final FileDialog fileChooser;
    final OtherPreferencesScreen owner;

    /**
     * Constructor initializing fields with external objects
     */
    ReadBackupListener(OtherPreferencesScreen owner, FileDialog fileChooser) {
        this.owner = owner;
        this.fileChooser = fileChooser;
    }

    /*
     * (non-Javadoc)
     * @see com.velvatro.batch.DialogCallback#onButtonClick(com.velvatro.batch.BaseDialog, int)
     */
    @Override
    public void onButtonClick(BaseDialog dialog, int resultCode) {
        // get result file
        String targetFile = fileChooser.getFilePath();

        // A null path means nothing was picked. The chooser is closed and a message is shown in
        // its place.
        if (targetFile == null) {  // no file given
            DialogFactory.createMessageDialog(this.owner.context, ResourceIds.backup_dialog_nofile).show();
            dialog.dismiss();
        } else {  // try to read it

            BufferedReader reader = null;
            try {
                File readFile = new File(targetFile);

                // The file is decoded as UTF-8 whatever the device default is. On success the reader
                // is not closed here: it is handed on open, positioned after the version read.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(readFile),
                        Charset.forName("UTF-8")));
                // read version of backup file if possible
                int version = BackupManager.readBackupVersion(this.owner.context, reader);

                // Negative results are error codes: -2 is an unknown version and -1 an unknown
                // format. Any other negative value gets a fixed generic text.
                if (version < 0) {  // something
                    // went wrong, display error
                    String message;
                    switch (version) {
                        case -2:  // unknown version
                            message = this.owner.context.getString(ResourceIds.backup_load_unknown_version);
                            break;
                        case -1:  // unknown format
                            message = this.owner.context.getString(ResourceIds.backup_load_unknown_format);
                            break;
                        default:
                            message = "unknown error";
                    }
                    closeQuietly(reader);
                    DialogFactory.createTextMessageDialog(this.owner.context, message).show();
                    dialog.dismiss();
                } else {  // found it, ask for confirmation
                    // The version found is passed on as startOffset, together with the open
                    // reader.
                    DialogFactory.createThreeButtonDialog(this.owner.context, ResourceIds.backup_load_over_title,
                            ResourceIds.backup_load_over_message, ResourceIds.btn_yes, ResourceIds.btn_no,
                            ResourceIds.btn_cancel, new ConfirmRestoreListener(this, reader, version)).show();
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                // Any exception, such as a missing or unreadable file, ends in the generic error
                // dialog. The chooser is dismissed on every path.
                closeQuietly(reader);
                DialogFactory.createMessageDialog(this.owner.context, ResourceIds.error_unknown_plz_log).show();
                dialog.dismiss();
            }
        }
    }

    static void closeQuietly(BufferedReader reader) {
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (IOException ignored) {
            // nothing more can be done
        }
    }

}
