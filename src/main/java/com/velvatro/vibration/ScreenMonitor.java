package com.velvatro.vibration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on and off to the callback. These broadcasts are only delivered to receivers
 * registered at run time, so start registers this receiver and stop unregisters it.
 */
class ScreenMonitor extends BroadcastReceiver {

	final ScreenVibrator owner;
	private final Context context;
	private final ScreenCallback listener;

	ScreenMonitor(ScreenVibrator owner, Context context, ScreenCallback listener) {
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	void start() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(this, filter);
	}

	void stop() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			listener.onScreenOff();
		}
	}
}
