/*
 * When button 0 is pressed, this creates a playlist from the typed name, refreshes the screen's
 * list from the database, and opens the new list by the id that insertList returned.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class NewPlaylistListener implements DialogCallback {
	final PlaylistsFragment screen;
	private final EditText nameField;

	NewPlaylistListener(PlaylistsFragment screen, EditText nameField) {
		this.screen = screen;
		this.nameField = nameField;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int buttonId) {
		switch (buttonId) {
		case 0:
			String name = nameField.getText().toString();
			// The name was already checked by PlaylistNameWatcher, which keeps button 0 disabled
			// for empty or already used names.
			long id = screen.database.insertList(name);
			Cursor c = screen.database.queryAllLists(new String[] { Playlists._ID, Playlists.NAME });
			screen.adapter.changeCursor(c);
			screen.adapter.notifyDataSetChanged();
			screen.openPlaylist(id);
			break;
		}
	}
}
