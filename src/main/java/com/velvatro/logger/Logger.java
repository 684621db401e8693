/*
 * Keeps one process-wide logger that mirrors every message to the Android debug log and, when
 * enabled, hands it to a worker thread that stores it in a database. init builds the single
 * instance on the application context and starts the worker; log and the exception helpers then
 * post LogRecorder tasks to the worker's handler. buildReport reads the stored entries back into a
 * numbered text report. Until init succeeds, log stores nothing and buildReport returns null.
 */
package com.velvatro.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.pelvanex.alarmclock.lib.ResourceIds;

public class Logger {

	Context context;
	LogDatabase database;
	/**
	 * Checked by log before posting; enable and disable change it without taking the class lock.
	 */
	boolean enabled;
	SQLiteStatement countStatement;
	int maxLogs;
	private LoggerThread worker;
	private Handler handler;
	
	/**
	 * The enabled default is the logger_enable_def resource parsed as an int, true when non-zero.
	 */
	private Logger(Context context) {
		super();
		this.context = context;
		database = new LogDatabase(context);
		database.open();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		enabled = sp.getBoolean(
				context.getString(ResourceIds.logger_enable_key), 
				Integer.valueOf(context.getString(ResourceIds.logger_enable_def)) != 0);
		
		countStatement = database.countStatement();
		maxLogs = Integer.valueOf(context.getString(com.pelvanex.alarmclock.lib.ResourceIds.logger_max_logs));
		
		worker = new LoggerThread(this);
		worker.start();
		// The handler may still be null here; log handles that by waiting for it.
		handler = worker.getHandler();
	}
	
	/**
	 * Null until init succeeds, and reset to null if init throws.
	 */
	static Logger instance;
	
	/**
	 * Requires a successful init, since it reads instance without a null check.
	 */
	public synchronized static long count() {
		return instance.countStatement.simpleQueryForLong();
	}
	
	/**
	 * Only the first call builds the instance. Any exception is passed to com.b.a.z.a and
	 * logStackTrace, each guarded so a second failure is ignored, and leaves instance null.
	 */
	public synchronized static void init(Context context) {
		try {
			if (instance == null) {
				String bugsenseId = context.getString(ResourceIds.bugsense_id);
				com.b.a.z.a(context.getApplicationContext(),bugsenseId);
				instance = new Logger(context.getApplicationContext());
				log("== Logger initialized ==");
			}
			else {
				log("logger initialized again");
			}
		}
		catch(Exception e) {
			try {
				com.b.a.z.a(e);
			}
			catch(Exception err) {}
			try {
				logStackTrace(e);
			}
			catch(Exception err) {}
			instance = null;
		}
	}
	
	/**
	 * A null message is written as the text null; it is stored only when an instance exists and is
	 * enabled.
	 */
	public synchronized static void log(String message) {
		Log.d("ICantWakeUp", message == null ? "null" : message);
		if (instance == null || !instance.enabled) {
			return;
		}
		// Wait up to about a second for the worker thread's handler
		int maxtries = 10;
		while (instance.handler == null) {
			try {
				// The sleep holds the class lock, so other synchronized Logger calls wait with it.
				Thread.sleep(100);
				maxtries --;
				if (maxtries == 0) {
					return;
				}
			} catch (InterruptedException e) {
				com.b.a.z.a(e);
				return;
			}
		}
		// Storage happens later on the worker thread, so the entry is not yet in the database when
		// log returns.
		instance.handler.post(new LogRecorder(message));
	}
	
	/**
	 * The new exception keeps e's stack trace, with the message and e's message joined by a
	 * newline.
	 */
	public static void logStackTrace(Exception e, String message) {
		Exception e1 = new Exception(message + "\n" + e.getMessage(), null);
		e1.setStackTrace(e.getStackTrace());
		logStackTrace(e1);
	}
	
	public static void logStackTrace(Exception e) {
		if (e == null) {
			log("exception: null");
			return;
		}
		log("exception: " + e.getMessage());
		log("printing stack trace:");
		StackTraceElement[] trace = e.getStackTrace();
		for (StackTraceElement elem : trace) {
			log("     " + elem.getMethodName() + " (" + elem.getFileName() + ":" + elem.getLineNumber() + ")");
		}
	}
	
	public static void logException(Exception e, String message) {
		Exception e1 = new Exception(message + "\n" + e.getMessage(), null);
		e1.setStackTrace(e.getStackTrace());
		logException(e1);
	}
	
	/**
	 * Unlike logStackTrace, also passes the exception to com.b.a.z.a; null is ignored.
	 */
	public static void logException(Exception e) {
		if (e != null) {
			com.b.a.z.a(e);
			logStackTrace(e);
		}
	}
	
	public static void logArray(Object[] array, String prefix) {
		// With a null prefix and three items, the first line reads size: 3, then one line per
		// element.
		log((prefix == null ? "size: " : (prefix + " size:")) + array.length);
		for (Object obj : array) {
			log(" " + obj.toString());
		}
	}
	
	public static void enable(Context context) {
		if (instance != null) {
			instance.enabled = true;
		}
	}
	
	public static void disable(Context context) {
		if (instance != null) {
			instance.enabled = false;
		}
	}

	public synchronized static void clearLogs(Context context) {
		if (instance !=  null) {
			instance.database.clearAll();
		}
	}
	
	/**
	 * The header lists app name, version name when found, a build line, Android release and
	 * device, then one numbered line per stored entry.
	 */
	public synchronized static String buildReport(Context context) {
		if (instance !=  null) {
			StringBuffer buf = new StringBuffer();
			buf.append(context.getString(ResourceIds.app_name));
			
			try {
				PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
				buf.append(" " + packageInfo.versionName + "\n");
			} catch (PackageManager.NameNotFoundException e) {}
			buf.append("Build " + " 75\n");
			
			buf.append("Android " + android.os.Build.VERSION.RELEASE + "\n");
			buf.append("Device " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "\n");
			buf.append("Log:\n");
			
			long time;
			String text;
			// Column 0 holds the entry time in milliseconds and column 1 its text, in the order
			// queryEntries returns them.
			Cursor cursor = instance.database.queryEntries();
	    	cursor.moveToFirst();
	        int i = 1;
	    	while (!cursor.isAfterLast()) {
	    		time = cursor.getLong(0);
	    		text = cursor.getString(1);
	    		buf.append((i++) + ". " + DateFormat.format("dd/MM kk:mm:ss", time) + " " + text + "\n");
	    		cursor.moveToNext();
	    	}
			cursor.close();
			
			return buf.toString();
		}
		return null;
	}
	
}
