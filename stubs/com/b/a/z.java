// Stand-in for the crash-report service's handler (shrunk name): start with a key, report an exception.
// No service is reached; reports go to the local log (android.util.Log).
package com.b.a;

import android.content.Context;
import android.util.Log;

public class z {
	private static final String TAG = "CrashReport";

	/** Starts reporting for the application. */
	public static void a(Context context, String apiKey) {
		Log.i(TAG, "crash reports of " + context.getPackageName() + " go to the local log");
	}

	/** Reports a caught exception. */
	public static void a(Exception e) {
		Log.e(TAG, "caught exception", e);
	}
}
