package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.view.View;

import com.velvatro.batch.DialogFactory;

/**
 * The privacy button of the full EULA: shows the privacy text in its own dialog.
 */
final class PrivacyShowClickListener implements View.OnClickListener {
	private final Context ctx;

	PrivacyShowClickListener(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onClick(View v) {
		DialogFactory.createOkDialogWithTitle(ctx, ResourceIds.eula_text_privacy, ResourceIds.eula_title_privacy).show();
	}
}
