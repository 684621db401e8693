/*
 * Click handler for the track list's info button, showing a message dialog with the track list
 * help text.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

class InfoButtonListener implements View.OnClickListener {
	final MusicPickerDialog dialog;

	InfoButtonListener(MusicPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		DialogFactory.createMessageDialog(dialog.context,
				ResourceIds.musicfile_info_list).show();
	}
}
