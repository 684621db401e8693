package com.velvatro.views;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

/**
 * On button 0, hands the checked row of the list to the callback; other buttons do nothing.
 */
class ChoiceOkListener implements DialogCallback
{
	final MusicDialog outer;

	private final AppListDialog list;

	private final ChoiceCallback callback;

	ChoiceOkListener(final MusicDialog outer, final AppListDialog list, final ChoiceCallback callback)
	{
		super();
		this.outer = outer;
		this.list = list;
		this.callback = callback;
	}

	@Override
	public void onButtonClick(final BaseDialog dialog, final int pos)
	{
		if (pos != 0)
		{
			return;
		}
		final int selectedPos = list.getCheckedItemPosition();
		if (selectedPos >= 0)
		{
			callback.onItemConfirmed(selectedPos);
		}
	}
}
