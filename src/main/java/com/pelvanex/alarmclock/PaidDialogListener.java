/*
 * Handles the paid-version dialog: button 0 opens the paid_link string as a URI in a view intent
 * started from the main screen, and other buttons do nothing.
 */
package com.pelvanex.alarmclock;

import android.content.Intent;
import android.net.Uri;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class PaidDialogListener implements DialogCallback
{
	final MainFree owner;

	PaidDialogListener(final MainFree owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onButtonClick(final BaseDialog dialog, final int button)
	{
		if (button == 0)
		{
			String link = owner.getString(R.string.paid_link);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			owner.startActivity(myIntent);
		}
	}
}
