/*
 * On dismissal, notifies the ChoiceCallback first and then closes the cursor, so the cursor is
 * still open while the callback runs; a null cursor is skipped.
 */
package com.velvatro.views;

import android.content.DialogInterface;
import android.database.Cursor;

class DismissCursorListener implements DialogInterface.OnDismissListener
{
	final MusicDialog outer;

	private final Cursor cursor;
	private final ChoiceCallback dialog;

	DismissCursorListener(final MusicDialog outer, final ChoiceCallback dialog, final Cursor cursor)
	{
		super();
		this.outer = outer;
		this.dialog = dialog;
		this.cursor = cursor;
	}

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		this.dialog.onDismissed();
		if (cursor != null)
		{
			cursor.close();
		}
	}
}
