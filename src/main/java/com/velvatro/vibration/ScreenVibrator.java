/*
 * Vibrator whose pulses are also driven by screen changes: the constructor starts a ScreenMonitor
 * with a ScreenListener, and release stops the monitor after the base release, logging any
 * failure.
 */
package com.velvatro.vibration;

import android.content.Context;

import com.velvatro.logger.Logger;

class ScreenVibrator extends VibratorBase {
	
	private ScreenMonitor monitor;
	
	ScreenVibrator(Context context) {
		super(context);
		ScreenCallback listener = new ScreenListener(this);
		monitor = new ScreenMonitor(this, context, listener);
		monitor.start();
	}
	
	@Override
	synchronized void release() {
		super.release();

		try {
			if (monitor != null) {
				monitor.stop();
				monitor = null;
			}
		}
		catch (Exception e) {
			Logger.logStackTrace(e);
		}
	}
	
}
