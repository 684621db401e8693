package com.velvatro.sensors;

/**
 * Receives the squared per-axis change of each accelerometer reading from AccelerometerMonitor.
 */
public interface MotionListener {
	public void onMotion(float dx, float dy, float dz);
}
