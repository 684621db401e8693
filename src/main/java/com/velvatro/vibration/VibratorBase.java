/*
 * Repeats a vibration in an on/off cycle: start records the durations, sets vibrating and posts a
 * PulseTask at once. While vibrating, each pulse vibrates for onDuration and reposts itself after
 * onDuration plus offDuration; with 500 and 1000 a new pulse begins every 1500 ms. stop clears the
 * flag and removes the pending pulse. After release the vibrator is null and start, stop and pulse
 * do nothing.
 */
package com.velvatro.vibration;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

import com.velvatro.logger.Logger;

class VibratorBase {

	protected Vibrator vibrator;
	
	/**
	 * Bound to the looper of the thread that constructs this object, so pulses run on that thread.
	 */
	protected Handler handler = new Handler();
	
	private Runnable pulseTask = new PulseTask(this);
	
	protected long onDuration;
	protected long offDuration;
	protected boolean vibrating;
	
	VibratorBase(Context context) {
		Logger.log("Vibrator constr");
		this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	protected synchronized void schedule(long delay) {
		handler.removeCallbacks(pulseTask);
		handler.postDelayed(pulseTask, delay);
	}
	
	// Vibrates once and schedules the next pulse after the on and off durations.
	protected synchronized void pulse() {
		if (vibrator != null) {
			if (vibrating) {
				vibrator.vibrate(onDuration);
				schedule(onDuration + offDuration);
			}
			else {
				vibrator.cancel();
			}
		}
	}
	
	synchronized void stop() {
		if (vibrator != null) {
			if (vibrating) {
				Logger.log("Vibrate cancel");
			}
			vibrating = false;
			handler.removeCallbacks(pulseTask);
			vibrator.cancel();
		}
	}
	
	void start(long onDuration, long offDuration) {
		if (vibrator != null) {
			Logger.log("start vibrations " + onDuration + "/" + offDuration);
			if (this.vibrating) {
				stop();
			}
			this.onDuration = onDuration;
			this.offDuration = offDuration;
			this.vibrating = true;
			schedule(0);
		}
	}
	
	synchronized void release() {
		if (vibrator == null) {
			Logger.log("Vibrate already released");
		}
		else {
			Logger.log("Vibrate release");
			stop();
			vibrator = null;
		}
	}
	
}
