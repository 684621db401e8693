/*
 * Runs on a background thread: builds the log report, dismisses the progress dialog if it is still
 * showing, then posts the text to the UI thread.
 */
package com.velvatro.logger;

import android.app.ProgressDialog;

class LogLoader implements Runnable {
	
	final LogActivity self;
	private final ProgressDialog progressDialog;

	LogLoader(LogActivity self, ProgressDialog progressDialog) {
		super();
		this.self = self;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		String text = self.buildLogText();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		self.runOnUiThread(new LogTextUpdater(this, text));
		
	}
}
