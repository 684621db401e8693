/*
 * Re-requests focus for a tapped field that already has it, by clearing focus first and then
 * requesting it again.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {
	final RewriteMethod owner;

	EditTextClickListener(RewriteMethod owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.hasFocus()) {
			v.clearFocus();
			v.requestFocus();
		}
	}
}
