/*
 * Runs an import the user confirmed after being told that a list with that name already exists.
 * Button 0 imports the held playlist id and name through the owning screen, and other buttons do
 * nothing.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class ImportConfirmListener implements DialogCallback {
	final PlaylistImportListener parent;
	private final long playlistId;
	private final String playlistName;

	ImportConfirmListener(PlaylistImportListener parent, long playlistId, String playlistName) {
		this.parent = parent;
		this.playlistId = playlistId;
		this.playlistName = playlistName;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int buttonId) {
		switch (buttonId) {
		case 0:
			parent.screen.importPlaylist(playlistId, playlistName);
			break;
		}
	}
}
