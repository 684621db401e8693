/*
 * Runs on the UI thread after RewriteFileLoadTask has built the preview text. It closes the
 * progress dialog and shows that text in a message dialog.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.ProgressDialog;

import com.velvatro.batch.DialogFactory;

class RewriteResultDisplayTask implements Runnable {

	final RewriteFileLoadTask host;
	private final String message;
	private final ProgressDialog progressDialog;

	RewriteResultDisplayTask(final RewriteFileLoadTask host, final ProgressDialog progressDialog, final String message) {
		this.host = host;
		this.progressDialog = progressDialog;
		this.message = message;
	}

	@Override
	public void run() {
		// The dialog may already be closed, so it is dismissed only while still showing.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		DialogFactory.createTextMessageDialog(host.host.h(), message).show();
	}
}
