/*
 * Runs on the UI thread and puts the report text into the logText view of the log activity's
 * layout.
 */
package com.velvatro.logger;

import android.widget.TextView;

import com.pelvanex.alarmclock.lib.IdResources;

class LogTextUpdater implements Runnable {
	
	final LogLoader loader;
	private final String text;

	LogTextUpdater(LogLoader loader, String text) {
		super();
		this.loader = loader;
		this.text = text;
	}

	@Override
	public void run() {
		((TextView)loader.self.findViewById(IdResources.logText)).setText(text);
		
	}
}
