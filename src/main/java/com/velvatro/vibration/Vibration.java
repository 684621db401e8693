/*
 * Static entry point holding one ScreenVibrator, created on the first start with that call's
 * context and reused until release drops it; stop keeps it for the next start.
 */
package com.velvatro.vibration;

import android.content.Context;

public class Vibration {

	private static ScreenVibrator instance = null;
	
	public static void stop() {
		if (instance != null) {
			instance.stop();
		}
	}
	
	public static void start(Context context, long onDuration, long offDuration) {
		if (instance == null) {
			instance = new ScreenVibrator(context);
		}
		instance.start(onDuration, offDuration);
	}
	
	public static void release() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}
	
}
