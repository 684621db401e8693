/*
 * Button callback for the picker dialog: button 0 runs pickRingtone without closing, button 2
 * dismisses, and any other button is ignored.
 */
package com.velvatro.views;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class PickerDialogListener implements DialogCallback
{

	final MusicDialog picker;

	PickerDialogListener(MusicDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int button)
	{

		switch (button)
		{
		case 0:
			this.picker.pickRingtone();
			break;

		case 2:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}
