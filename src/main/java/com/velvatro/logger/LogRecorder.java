/*
 * Adds one entry to the log database after first dropping old rows, so the row count ends at
 * Logger.instance.maxLogs at most. Failures are passed to ExceptionLogger.log.
 */
package com.velvatro.logger;

import com.report.errors.ExceptionLogger;

class LogRecorder implements Runnable {
	private final String message;

	LogRecorder(String s) {
		message = s;
	}

	public void run() {
		// Make room for the new entry when the table has reached its limit
		try {
			long l = Logger.count();
			// With maxLogs 100 and 103 rows, 4 rows are trimmed, leaving 99 before the insert
			// brings the count back to 100.
			if(l == Logger.instance.maxLogs)
				Logger.instance.database.deleteOldest();
			else
			if(l > Logger.instance.maxLogs)
				Logger.instance.database.trimLogs((int)((l - Logger.instance.maxLogs) + 1L));
		}
		catch(Exception e) {
			try {
				ExceptionLogger.log(e);
			}
			catch(Exception e2) {
				ExceptionLogger.log(e2);
				return;
			}
		}
		try
		{
			Logger.instance.database.insertEntry(System.currentTimeMillis(), message);
		}
		catch(Exception e) {
			ExceptionLogger.log(e);
		}
	}
}
