/*
 * Click handler that passes the folder currently shown in the file browser to the playlist host as
 * a new folder.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

import com.velvatro.views.FileDialog;

class AddFolderListener implements View.OnClickListener {
	final MusicPickerDialog dialog;
	private final FileDialog folderBrowser;

	AddFolderListener(MusicPickerDialog dialog, FileDialog folderBrowser) {
		this.dialog = dialog;
		this.folderBrowser = folderBrowser;
	}

	@Override
	public void onClick(View v) {
		// The path is read at click time, so it is whichever directory the user has browsed to.
		dialog.host.addFolder(folderBrowser.getCurrentDirPath());
	}
}
