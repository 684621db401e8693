package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;
import android.widget.EditText;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

class ShoutcastAddListener implements View.OnClickListener {
	final MusicPickerDialog dialog;
	private final EditText urlField;
	private final EditText nameField;

	ShoutcastAddListener(MusicPickerDialog dialog, EditText urlField,
			EditText nameField) {
		this.dialog = dialog;
		this.urlField = urlField;
		this.nameField = nameField;
	}

	@Override
	public void onClick(View v) {
		String url = urlField.getEditableText().toString();
		// Same prefix rule as toggleStream, so the tested URL and the added URL match.
		if (!url.contains("://")) {
			url = "http://" + url;
		}

		final String title;

		// nothing was entered after the "http://" prefix
		if (url.length() <= 7) {
			DialogFactory.createMessageDialog(dialog.context,
					ResourceIds.musicfile_shoutcast_empty).show();
		} else if (!dialog.testPassed) {
			// The confirm listener adds this URL only when the dialog reports button id 0.
			DialogFactory.createOkCancelDialog(dialog.context,
					ResourceIds.musicfile_shoutcast_notest,
					ResourceIds.btn_ok, ResourceIds.btn_cancel,
					new ShoutcastConfirmListener(this, nameField, url))
					.show();
		} else {
			title = nameField.getEditableText().toString();
			final String actualTitle;
			// An empty name falls back to the default stream title from resources.
			if (title.length() == 0) {
				actualTitle = dialog.context
						.getString(ResourceIds.musicfile_new_shoutcast);
			} else {
				actualTitle = title;
			}
			dialog.host.addFile(actualTitle, url);
		}
	}
}
