/*
 * Receives screen on and off events; ScreenVibrator gives one to its ScreenMonitor.
 */
package com.velvatro.vibration;

interface ScreenCallback {
	void onScreenOn();
	void onScreenOff();
}
