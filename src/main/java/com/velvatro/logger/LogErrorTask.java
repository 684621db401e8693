package com.velvatro.logger;

import android.content.Context;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

/**
 * Shows the write failure to the user on the handler's thread.
 */
class LogErrorTask implements Runnable
{
	final LogMailTask task;
	private final Context context;
	private final Exception error;

	LogErrorTask(LogMailTask logmailtask, Context context, Exception exception) {
		super();
		task = logmailtask;
		this.context = context;
		error = exception;
	}

	public void run() {
		// "$1" in the resource text is replaced by the exception message, or by the exception
		// itself when it has none.
		String message = error.getMessage() != null ? error.getMessage() : error.toString();
		DialogFactory.createTextMessageDialog(context, context.getString(ResourceIds.logger_send_error_unknow).replace("$1", message)).show();
	}
}
