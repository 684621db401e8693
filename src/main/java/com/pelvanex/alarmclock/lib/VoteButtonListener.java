package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

/**
 * The vote dialog: button 0 opens the vote link, button 2 ("no") does nothing. voteShown is
 * already stored when the dialog is queued.
 */
class VoteButtonListener implements DialogCallback {
	private final Context c;

	VoteButtonListener(Context c) {
		this.c = c;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(ResourceIds.vote_link)));
			c.startActivity(intent);
		}
	}
}
