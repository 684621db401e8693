/*
 * Runnable posted to VibratorBase's handler; each run performs one pulse.
 */
package com.velvatro.vibration;

class PulseTask implements Runnable {
	
	final VibratorBase owner;
	
	PulseTask(VibratorBase owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.pulse();
	}
}
