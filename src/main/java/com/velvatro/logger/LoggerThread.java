/*
 * Named HandlerThread that keeps a Logger reference; getHandler returns a new Handler on its
 * looper on each call.
 */
package com.velvatro.logger;

import android.os.Handler;
import android.os.HandlerThread;

class LoggerThread extends HandlerThread {
	final Logger logger;

	public LoggerThread(Logger logger)
	{
		super("Logger HandlerThread");
		this.logger = logger;
	}

	public synchronized Handler getHandler()
	{
		return new Handler(getLooper());
	}
}
