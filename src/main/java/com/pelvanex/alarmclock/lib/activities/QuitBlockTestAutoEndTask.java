/*
 * When run, shows the automatic-end toast for the quit-block test and finishes the test activity.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.widget.Toast;

import com.pelvanex.alarmclock.lib.R;

class QuitBlockTestAutoEndTask implements Runnable {

	private final QuitBlockTestActivity activity;

	QuitBlockTestAutoEndTask(QuitBlockTestActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		Toast.makeText(activity, R.string.quitblock_test_autoend, Toast.LENGTH_LONG).show();
    	activity.finish();
	}

}
