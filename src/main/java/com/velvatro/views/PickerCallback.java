package com.velvatro.views;

import com.velvatro.batch.BaseDialog;

/**
 * Hiding keeps the dialog so it can be shown again. Opening the playlists screen saves the
 * picker's values before dismissing it for good.
 */
class PickerCallback implements ChoiceCallback2
{
	private final MusicDialogCallback selection;
	private final BaseDialog dialog;
	private final MusicDialog picker;

	PickerCallback(MusicDialogCallback selection, BaseDialog dialog, MusicDialog picker)
	{
		this.selection = selection;
		this.dialog = dialog;
		this.picker = picker;
	}

	@Override
	public void onLeave()
	{
		this.selection.dismissPicker(this.dialog);
		this.dialog.hide();
	}

	@Override
	public void onOpenPlaylists()
	{
		this.selection.dismissPicker(this.dialog);
		this.selection.saveValues(this.picker.getValuesAsString());
		this.dialog.dismiss();
	}
}
