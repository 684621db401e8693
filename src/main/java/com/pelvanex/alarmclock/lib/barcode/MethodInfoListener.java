/*
 * Shows an OK dialog with a title, whose text is the entry in ChallengeDefaults.methodSummaries at
 * the fragment's METHOD_ID argument, so the information matches the challenge being tested.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;

class MethodInfoListener implements View.OnClickListener {
	final MethodTestFragment fragment;

	MethodInfoListener(MethodTestFragment parent) {
		fragment = parent;
	}

	@Override
	public void onClick(View v) {
		BaseDialog infoDialog = DialogFactory.createOkDialogWithTitle(fragment.h(), ChallengeDefaults.methodSummaries[fragment.arguments
				.getInt(MethodTestFragment.METHOD_ID_KEY)], 20);
		infoDialog.show();
	}
}
