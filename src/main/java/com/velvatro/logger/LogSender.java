/*
 * Entry point for emailing the log. sendLog checks on the calling thread that storage is mounted,
 * logging is enabled and entries exist, and if any check fails it shows a message dialog and
 * stops. Otherwise it shows a progress dialog and starts LogMailTask on a new thread, which calls
 * writeLogFile to dump the report to external storage.
 */
package com.velvatro.logger;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogSender
{
	public static void sendLog(Context context)
	{
		sendLog(context, null);
	}

	public static void sendLog(Context context, LogSendListener logsendlistener)
	{
		if(canSend(context))
		{
			ProgressDialog mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage(context.getString(ResourceIds.logger_is_preparing));
			mProgressDialog.show();
			// The handler is bound to the caller's thread, so LogMailTask can post its error
			// dialog back here.
			Handler mHandler = new Handler();
			(new Thread(new LogMailTask(context, mHandler, mProgressDialog, logsendlistener))).start();
		}
	}

	/**
	 * Writes Logger.buildReport into log.txt inside the app folder on external storage,
	 * overwriting any earlier file, and returns its absolute path; the writer is closed even if
	 * writing throws.
	 */
	static String writeLogFile(Context context)
		throws IOException
	{
		File mExternalStorage = Environment.getExternalStorageDirectory();
		File mAppFolder = new File(mExternalStorage, context.getString(ResourceIds.app_folder));
		if(!mAppFolder.exists())
			mAppFolder.mkdir();
		File mLogFile = new File(mAppFolder, "log.txt");
		BufferedWriter mWriter = new BufferedWriter(new FileWriter(mLogFile));
		try
		{
			mWriter.write(Logger.buildReport(context));
		}
		finally
		{
			mWriter.close();
		}
		return mLogFile.getAbsolutePath();
	}

	private static boolean canSend(Context context)
	{
		if(!"mounted".equals(Environment.getExternalStorageState()))
		{
			DialogFactory.createMessageDialog(context, ResourceIds.logger_send_error_mounted).show();
			return false;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The default comes from a string resource parsed as an integer, where any nonzero value
		// means enabled.
		if(!preferences.getBoolean(context.getString(ResourceIds.logger_enable_key), Integer.valueOf(context.getString(ResourceIds.logger_enable_def)).intValue() != 0))
		{
			DialogFactory.createMessageDialog(context, ResourceIds.logger_send_error_notenabled).show();
			return false;
		}
		Logger.log("loggerSend");
		if(Logger.count() < 1L)
		{
			DialogFactory.createMessageDialog(context, ResourceIds.logger_send_error_empty).show();
			return false;
		} else
		{
			return true;
		}
	}
}
