/*
 * On button 0, stores the dialog's checked row index as a decimal string in the music dialog's
 * selection and refreshes its labels; other buttons change nothing.
 */
package com.velvatro.views;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class CheckedItemConfirmListener implements DialogCallback
{
	final MusicDialog outer;

	private final AppListDialog dialog;

	CheckedItemConfirmListener(final MusicDialog outer, final AppListDialog dialog)
	{
		super();
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick(final BaseDialog dada, final int pos)
	{
		if (pos != 0)
		{
			return;
		}

		final int selectedPos = dialog.getCheckedItemPosition();
		// E.g. checked position 2 is stored as "2".
		outer.selection = selectedPos + "";
		outer.refreshLabels();
	}
}
