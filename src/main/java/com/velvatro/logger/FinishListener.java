/*
 * Once LogSender reports the log sent, closes the LogSenderActivity, whose finish saves its
 * choices.
 */
package com.velvatro.logger;

class FinishListener implements LogSendListener  {
	
	final LogSenderActivity activity;
	
	FinishListener(LogSenderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSent() {
		activity.finish();
	}
	
}
