/*
 * Dialog preference whose positive button closes the dialog only when shouldDismiss agrees.
 * showDialog replaces that button's click listener with this object, which bypasses the usual
 * close-on-click. On a pass it runs onDialogClosed(true) and dismisses; on a fail it calls
 * onExtraClick and leaves the dialog open. Subclasses override both hooks, since by default
 * nothing dismisses.
 */
package com.velvatro.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class ValidatedDialogPreference extends DialogPreference implements View.OnClickListener
{
	Context context;

	public ValidatedDialogPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	protected boolean shouldDismiss()
	{
		return(false);
	}

	protected void onExtraClick()
	{

	}

	@Override
	public void onClick(View v)
	{
		if (this.shouldDismiss())
		{
			this.onDialogClosed(true);
			this.getDialog().dismiss();
		}
		else
		{
			this.onExtraClick();
		}
	}
	
	@Override
	protected void showDialog(Bundle state)
	{
		super.showDialog(state);

		final AlertDialog dialog = (AlertDialog) getDialog();
		Button positiveButton = dialog
				.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(this);
	}
}
