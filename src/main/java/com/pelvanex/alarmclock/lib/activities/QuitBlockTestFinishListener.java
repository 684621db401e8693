/*
 * Click handler that finishes the quit-block test activity at once.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class QuitBlockTestFinishListener implements View.OnClickListener {

	private final QuitBlockTestActivity activity;

	QuitBlockTestFinishListener(QuitBlockTestActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
