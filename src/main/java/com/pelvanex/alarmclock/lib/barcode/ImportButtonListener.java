/*
 * Opens the device playlist import dialog on the playlists screen when its button is clicked.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

class ImportButtonListener implements View.OnClickListener {
	final PlaylistsFragment screen;

	ImportButtonListener(PlaylistsFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.showImportDialog();
	}
}
