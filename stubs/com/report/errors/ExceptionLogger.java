// Stand-in for the error-report library's ExceptionLogger: logs the exception locally (android.util.Log).
package com.report.errors;

import android.util.Log;

public class ExceptionLogger {
	private static final String TAG = "ExceptionLogger";

	public static void log(Exception e) {
		Log.e(TAG, "exception", e);
	}
}
