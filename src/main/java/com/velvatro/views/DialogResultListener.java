/*
 * When a SingleFilePicker dialog is dismissed, copies its selection into the music dialog and
 * refreshes the labels, but only if the picker reports it was confirmed.
 */
package com.velvatro.views;

import android.content.DialogInterface;

class DialogResultListener implements DialogInterface.OnDismissListener
{
	final MusicDialog outer;

	DialogResultListener(final MusicDialog outer)
	{
		super();
		this.outer = outer;
	}

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		// The cast requires that this listener is attached only to a SingleFilePicker.
		final SingleFilePicker fdd = (SingleFilePicker) dialog;
		if (fdd.isConfirmed())
		{
			outer.selection = fdd.getSelection();
			outer.refreshLabels();
		}

	}
}
