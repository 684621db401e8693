/*
 * Closes the cursor that fed a music dialog list once that dialog is dismissed, so the cursor
 * stays open exactly as long as the dialog; a null cursor is ignored.
 */
package com.velvatro.views;

import android.content.DialogInterface;
import android.database.Cursor;

class CursorCloseListener implements DialogInterface.OnDismissListener
{
	final MusicDialog outer;

	private final Cursor cursor;

	CursorCloseListener(final MusicDialog outer, final Cursor cursor)
	{
		super();
		this.outer = outer;
		this.cursor = cursor;
	}

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		if (cursor != null)
		{
			cursor.close();
		}
	}
}
