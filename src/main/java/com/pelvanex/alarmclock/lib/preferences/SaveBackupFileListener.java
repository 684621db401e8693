package com.pelvanex.alarmclock.lib.preferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.DialogFactory;
import com.velvatro.views.FileDialog;
import com.pelvanex.alarmclock.lib.BackupManager;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.io.File;
import java.io.IOException;

/**
 * Listener for clicking on the save button of the file dialog used to save
 * backup files
 *
 * @see OtherPreferencesScreen
 */
class SaveBackupFileListener implements DialogCallback {
    final OtherPreferencesScreen owner;

    // components
    private final FileDialog fileChooser;

    /**
     * Constructor initializing fields with external objects
     */
    SaveBackupFileListener(OtherPreferencesScreen owner, FileDialog fileChooser) {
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

        // No path chosen means a message is shown and the chooser is closed without writing
        // anything.
        if (targetFile == null) {  // no file given
            DialogFactory.createMessageDialog(owner.context, ResourceIds.backup_dialog_nofile).show();
            dialog.dismiss();
        } else {  // create the file
            File writableFile = new File(targetFile);

            // An existing file is reused as-is. If creation fails, an error is shown and the
            // method returns before writeBackup runs.
            if (!writableFile.exists()) {
                try {
                    writableFile.createNewFile();
                } catch (IOException ioex) {
                    DialogFactory.createMessageDialog(owner.context,
                            ResourceIds.error_cant_create_file).show();
                    dialog.dismiss();
                    return;
                }
            }

            // file could be created
            dialog.dismiss();

            // write backup to the file
            String message = BackupManager.writeBackup(owner.context, writableFile);
            // The string returned by writeBackup is shown directly as the outcome of the save.
            DialogFactory.createTextMessageDialog(owner.context, message).show();
        }
    }
}
