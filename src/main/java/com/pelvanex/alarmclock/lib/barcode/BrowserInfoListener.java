/*
 * Click handler for the folder panel's info button, showing a message dialog with the folder
 * browser help text.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

class BrowserInfoListener implements View.OnClickListener {
	final MusicPickerDialog dialog;

	BrowserInfoListener(MusicPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A new message dialog is created and shown on each click.
		DialogFactory.createMessageDialog(dialog.context,
				ResourceIds.musicfile_info_browser).show();
	}
}
