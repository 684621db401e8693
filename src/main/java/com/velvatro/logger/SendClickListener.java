/*
 * Click handler for the send button; asks its LogSenderActivity to send the log.
 */
package com.velvatro.logger;

import android.view.View;

class SendClickListener implements View.OnClickListener {

	final LogSenderActivity activity;

	SendClickListener(LogSenderActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.sendLog();
	}
	
}
