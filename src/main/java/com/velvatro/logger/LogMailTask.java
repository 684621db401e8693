/*
 * Runs on a worker thread to write the log file and hand it to a mail app. A failed write closes
 * the progress dialog and posts LogErrorTask through the handler, so the error dialog is shown on
 * the handler's thread. On success the dialog is closed, a send intent with the file attached is
 * started, and the listener, if any, is told.
 */
package com.velvatro.logger;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.pelvanex.alarmclock.lib.ResourceIds;

class LogMailTask implements Runnable
{
	private final Context context;
	private final Handler handler;
	private final ProgressDialog dialog;
	private final LogSendListener listener;

	LogMailTask(Context context, Handler handler, ProgressDialog progressdialog, LogSendListener logsendlistener) {
		this.context = context;
		this.handler = handler;
		dialog = progressdialog;
		listener = logsendlistener;
	}

	public void run() {
		String logPath;
		String subject;
		try
		{
			logPath = LogSender.writeLogFile(context);
			subject = "[I Can't Wake Up!] Log";
		}
		catch(Exception exception) {
			if(dialog.isShowing())
				dialog.dismiss();
			handler.post(new LogErrorTask(this, context, exception));
			return;
		}
		try {
			// Appends the versionName to the subject; if the lookup fails, the subject is sent
			// without it.
			subject += " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch(PackageManager.NameNotFoundException e) { }
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.EMAIL", new String[] {context.getString(ResourceIds.mail_address)});
		intent.putExtra("android.intent.extra.SUBJECT", subject);
		intent.putExtra("android.intent.extra.TEXT", "Please write short info about what happened");
		// This later type replaces "text/plain", so the intent is offered as an email message.
		intent.setType("message/rfc822");
		intent.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder("file://")).append(logPath).toString()));
		if(dialog.isShowing())
			dialog.dismiss();
		context.startActivity(intent);
		if(listener != null)
			listener.onSent();
	}
}
