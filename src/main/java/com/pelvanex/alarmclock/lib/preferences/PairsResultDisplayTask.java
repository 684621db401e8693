/*
 * Runs on the UI thread after PairsFileLoadTask has built the preview text. It closes the progress
 * dialog and shows that text in a message dialog.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.ProgressDialog;

import com.velvatro.batch.DialogFactory;

class PairsResultDisplayTask implements Runnable {

    final PairsFileLoadTask host;
    private final String message;
    private final ProgressDialog progressDialog;

    PairsResultDisplayTask(final PairsFileLoadTask host, final ProgressDialog progressDialog, final String message) {
        this.host = host;
        this.progressDialog = progressDialog;
        this.message = message;
    }

    @Override
    public void run() {
        // The progress dialog may already be closed, so it is dismissed only while it is still
        // showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        DialogFactory.createTextMessageDialog(host.host.h(), message).show();
    }

}
