package com.pelvanex.alarmclock.lib.activities;

import android.app.Activity;
import android.os.Bundle;

import com.velvatro.logger.Logger;

/**
 * Activity that finishes as soon as it is created.
 */
public class ExiterAlarmOn extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// No need for stack history
		finish();
		// finish only asks for the activity to close, so this log line still runs.
		Logger.log("ExiterAlarmOn shown");
	}
}
