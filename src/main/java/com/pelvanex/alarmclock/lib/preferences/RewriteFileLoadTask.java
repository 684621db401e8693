/*
 * Reads the rewrite text file chosen in filePathPref on a background thread. It then posts a
 * message with the line count and the lines through runOnUiThread to RewriteResultDisplayTask.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.ProgressDialog;

import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.challenge.RewriteMethod;

import java.io.File;
import java.util.Vector;

class RewriteFileLoadTask implements Runnable {

	final RewriteMethodFragment host;
	private final ProgressDialog progressDialog;

	RewriteFileLoadTask(final RewriteMethodFragment host, final ProgressDialog progressDialog) {
		this.host = host;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		Vector<String> lines = null;

		String errors = "";
		try {
			String path = host.filePathPref.getRawValue();
			lines = RewriteMethod.readLines(new File(path));
		} catch (Exception e) {
			errors += host.a(R.string.rewritemethod_file_view_error_cant_load);
		}

		String msg = errors.length() > 0 ? "\n" + errors : "";

		if (lines != null) {
			int n = lines.size();

			msg += "\n" + host.a(R.string.rewritemethod_file_view_dialog_nopairs).replace("$1", String.valueOf(n));
			for (final String line : lines) {
				msg += line + "\n";
			}
		}

		host.h().runOnUiThread(new RewriteResultDisplayTask(this, progressDialog, msg));
	}
}
