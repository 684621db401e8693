/*
 * Imports a device playlist on a second tap. The first tap on an entry shows its song count and
 * stores its id in pendingImportId. Tapping the same id again reads the playlist name and imports
 * it, asking first if a stored list already has that name.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.audio.MediaSourceUtils;
import com.pelvanex.alarmclock.lib.ResourceIds;

class PlaylistImportListener implements AdapterView.OnItemClickListener {
	final PlaylistsFragment screen;

	PlaylistImportListener(PlaylistsFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: tapping id 7, which holds 12 songs, shows the click message with $1 replaced by
		// 12 and sets pendingImportId to 7. Tapping any other id starts the count check again.
		if (screen.pendingImportId != id) {
			int songCount = MediaSourceUtils.countPlaylistMembers(screen.context, id);
			String msg;
			if (songCount == 0) {
				msg = screen.context.getString(ResourceIds.playlist_import_empty);
				// Empty playlists are never remembered, so tapping one again repeats the empty
				// message.
				screen.pendingImportId = -1;
			} else {
				msg = screen.context.getString(ResourceIds.playlist_import_click).replace("$1", "" + songCount);
				screen.pendingImportId = id;
			}
			Toast.makeText(screen.context, msg, Toast.LENGTH_SHORT).show();
		} else {
			// Cleared before importing, so a further tap on the same entry starts over.
			screen.pendingImportId = -1;
			Cursor listCursor = screen.context.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI, new String[] { Playlists.NAME }, "_id=" + id,
					null, null);
			listCursor.moveToFirst();
			String listName = listCursor.getString(0);
			listCursor.close();
			long dupCount = screen.database.countListByName(listName);
			// importPlaylist still adds a copy suffix, so confirming keeps both lists rather than
			// replacing the old one.
			if (dupCount > 0) {
				BaseDialog overwriteDialog = DialogFactory.createOkCancelDialog(screen.context, ResourceIds.playlist_import_exists, ResourceIds.btn_ok, ResourceIds.btn_cancel,
						new ImportConfirmListener(this, id, listName));
				overwriteDialog.show();
			} else {
				screen.importPlaylist(id, listName);
			}
		}
	}
}
