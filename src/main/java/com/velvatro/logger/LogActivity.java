/*
 * Shows the stored log. onCreate puts up a progress dialog and starts a LogLoader thread, which
 * builds the report through buildLogText off the UI thread; LogTextUpdater then displays it.
 */
package com.velvatro.logger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class LogActivity extends Activity {
	
	String buildLogText() {
		return Logger.buildReport(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.log_activity);
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(getString(ResourceIds.logger_is_preparing));
		progress.show();
		(new Thread(new LogLoader(this, progress))).start();
	}
	
}
