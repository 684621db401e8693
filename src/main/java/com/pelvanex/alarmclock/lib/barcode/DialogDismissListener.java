/*
 * When the playlist import dialog is dismissed, this closes the device playlist cursor that the
 * dialog showed, loads the stored lists into the screen's adapter again, and clears any import
 * waiting for a second tap.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final PlaylistsFragment screen;
	private final Cursor cursor;

	DialogDismissListener(PlaylistsFragment screen, Cursor cursor) {
		this.screen = screen;
		this.cursor = cursor;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (cursor != null) {
			cursor.close();
		}
		Cursor c = screen.database.queryAllLists(new String[] { Playlists._ID, Playlists.NAME });
		screen.adapter.changeCursor(c);
		screen.adapter.notifyDataSetChanged();
		// After resetting to -1, a playlist picked once before the dialog closed must be picked
		// twice again the next time.
		screen.pendingImportId = -1;
	}
}
