/*
 * Button callback for the music picker dialog. Button 0 hands the picked values, as one string, to
 * the MusicDialogCallback and dismisses. When nothing is picked, it keeps the dialog open and
 * shows a no-music message. Button 2 just dismisses, and other buttons are ignored.
 */
package com.velvatro.views;

import android.content.Context;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

class MusicDialogListener implements DialogCallback
{
	private final MusicDialogCallback selection;
	private final MusicDialog picker;
	private final Context context;

	MusicDialogListener(MusicDialog picker, MusicDialogCallback selection, Context context)
	{
		this.picker = picker;
		this.selection = selection;
		this.context = context;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int button)
	{
		if (button == 0)
		{
			if (this.picker.hasSelection())
			{
				this.selection.setValues(this.picker.getValuesAsString());
				dialog.dismiss();
			}
			else
			{
				BaseDialog errorDialog = DialogFactory.createMessageDialog(
						this.context, ResourceIds.musicdialog_no_music_error_text);
				errorDialog.show();
			}
		}
		else if (button == 2)
		{
			dialog.dismiss();
		}
	}
}
