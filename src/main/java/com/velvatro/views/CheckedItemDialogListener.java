/*
 * On button 0, maps the checked row of the app list dialog to the integer in column 0 of the
 * cursor and stores it as the music dialog's selection string.
 */
package com.velvatro.views;

import android.database.Cursor;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class CheckedItemDialogListener implements DialogCallback
{
	final MusicDialog outer;

	private final Cursor cursor;
	private final AppListDialog dialog;

	CheckedItemDialogListener(final MusicDialog outer, final Cursor cursor, final AppListDialog dialog)
	{
		super();
		this.outer = outer;
		this.cursor = cursor;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick(final BaseDialog dada, final int pos)
	{
		if (pos != 0)
		{
			return;
		}
		// An absent or empty cursor leaves the selection unchanged.
		if (cursor == null || cursor.getCount() == 0)
		{
			return;
		}
		final int selectedPos = dialog.getCheckedItemPosition();

		// An index past the end falls back one row, e.g. position 5 on a 5-row cursor reads row 4.
		if (!cursor.moveToPosition(selectedPos))
		{
			cursor.moveToPosition(selectedPos - 1);
		}
		final int linkId = cursor.getInt(0);
		outer.selection = linkId + "";
		outer.refreshLabels();
	}
}
