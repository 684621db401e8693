/*
 * Callback for the untested-stream warning. When the dialog reports button id 0, it reads the name
 * field at that moment and adds the stored URL to the playlist host, using the default stream
 * title for an empty name.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.widget.EditText;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.pelvanex.alarmclock.lib.ResourceIds;

class ShoutcastConfirmListener implements DialogCallback {
	final ShoutcastAddListener parent;
	private final EditText nameField;
	private final String url;

	ShoutcastConfirmListener(ShoutcastAddListener parent, EditText nameField,
			String url) {
		this.parent = parent;
		this.nameField = nameField;
		this.url = url;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int buttonResourceId) {
		// Any other button id adds nothing.
		if (buttonResourceId == 0) {
			final String title = nameField.getEditableText().toString();
			final String actualTitle;
			if (title.length() == 0) {
				actualTitle = parent.dialog.context
						.getString(ResourceIds.musicfile_new_shoutcast);
			} else {
				actualTitle = title;
			}
			parent.dialog.host.addFile(actualTitle, url);
		}
	}
}
