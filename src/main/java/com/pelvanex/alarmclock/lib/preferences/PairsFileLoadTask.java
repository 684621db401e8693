/*
 * Builds the pairs preview text off the UI thread. It reads pairs from the chosen file and falls
 * back to the built-in capitals resource on failure. It then posts the finished message through
 * runOnUiThread to PairsResultDisplayTask, which also closes the progress dialog.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.ProgressDialog;

import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.RawResources;
import com.pelvanex.alarmclock.lib.challenge.PairsMethod;

import java.io.File;
import java.util.Vector;

class PairsFileLoadTask implements Runnable {

	final PairsMethodFragment host;
	private final ProgressDialog progressDialog;

	PairsFileLoadTask(final PairsMethodFragment host, final ProgressDialog progressDialog) {
		this.host = host;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		Vector<String>[] data = null;
		final String path = host.filePref.getRawValue();
		File in = new File(path);
		String title = in.getName();
		// Drops a .csv suffix for display, so "words.csv" becomes "words".
		if (title.endsWith(".csv")) {
			title = title.substring(0, title.length() - 4);
		}
		String errors = "";

		try {
			data = PairsMethod.readPairsFromFile(in);
		} catch (Exception e) {
			errors += e.getMessage();
			errors += "\n" + host.a(R.string.pairsmethod_viewpairs_error_usingdefault);
			try {
				title = host.a(R.string.pairs_method_default_title);
				// If this also fails, data stays null and the message holds only the errors and
				// the title line.
				data = PairsMethod.readPairsFromRaw(host.context, RawResources.capitals);
			} catch (Exception e1) {
				errors += e1.getMessage();
				errors += host.a(R.string.pairsmethod_viewpairs_error_cantusedefault);
				data = null;
			}
		}

		String msg = errors.length() > 0 ? "\n" + errors + "\n\n" : "";
		msg += host.a(R.string.pairsmethod_viewpairs_dialog_title).replace("$1", title);

		if (data != null) {
			// data[0] and data[1] are read as parallel lists; the count comes from data[0], and
			// each index i forms one pair.
			int n = data[0].size();

			msg += "\n" + host.a(R.string.pairsmethod_viewpairs_dialog_nopairs).replace("$1", String.valueOf(n));
			msg += "\n" + host.a(R.string.pairsmethod_viewpairs_dialog_list);
			for (int i = 0; i < n; i++) {
				msg += "\n" + data[0].elementAt(i) + " - " + data[1].elementAt(i);
			}
		}

		host.h().runOnUiThread(new PairsResultDisplayTask(this, progressDialog, msg));
	}
}
