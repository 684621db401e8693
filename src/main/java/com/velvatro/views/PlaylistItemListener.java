/*
 * When a playlist row is chosen, reads the list id from column 0 of the cursor and asks the
 * playlist store how many files that list holds. If it holds none, it shows an error dialog.
 */
package com.velvatro.views;

import android.database.Cursor;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

class PlaylistItemListener implements ItemCallback
{
	final MusicDialog outer;

	private final Cursor cursor;

	PlaylistItemListener(final MusicDialog outer, final Cursor cursor)
	{
		super();
		this.outer = outer;
		this.cursor = cursor;
	}

	@Override
	public void onItemSelected(final int id)
	{
		// An index past the end falls back one row, e.g. index 3 on a 3-row cursor reads row 2.
		if (!cursor.moveToPosition(id))
		{
			cursor.moveToPosition(id - 1);
		}
		final long linkId = cursor.getLong(0);
		final PlaylistStore store = PlaylistStore.getInstance(outer.context);
		final long files = store.countFilesInList(linkId);
		// A playlist that holds files causes no further action here.
		if (files == 0)
		{
			BaseDialog errorDialog = DialogFactory.createMessageDialog(outer.context, ResourceIds.musicdialog_playlist_empty);
			errorDialog.show();
		}
	}
}
