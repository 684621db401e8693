/*
 * Click handler for the stream panel's info button, showing a message dialog with the stream help
 * text.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

class ShoutcastInfoListener implements View.OnClickListener {
	final MusicPickerDialog dialog;

	ShoutcastInfoListener(MusicPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		// A new message dialog is created and shown on each click.
		DialogFactory.createMessageDialog(dialog.context,
				ResourceIds.musicfile_info_shoutcast).show();
	}
}
