/*
 * Countdown tick posted every 200 ms after give-up. Each tick shrinks the give-up button's
 * background, and the tick that finds timeoutMillis passed closes the keypad as timed out.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.widget.Toast;

import com.pelvanex.alarmclock.lib.ResourceIds;

class KeypadTimerTask implements Runnable {
	final KeypadDialog owner;

	KeypadTimerTask(KeypadDialog ctx) {
		this.owner = ctx;
	}

	@Override
	public void run() {
		float dif = System.currentTimeMillis() - owner.startTime;
		if (dif >= owner.timeoutMillis) {
			owner.state = KeypadDialog.STATE_OVER_TIMEOUT;
			Toast.makeText(owner.owner.appContext, owner.owner.appContext.getString(ResourceIds.math_method_keyboard_timeout),
					Toast.LENGTH_SHORT).show();
			owner.finishKeypad();
		} else {
			// Example: with a 30000 ms timeout and 7500 ms elapsed, the fraction is 0.25 and the
			// clip level becomes 7500 out of 10000.
			float percentageElapsed = dif / owner.timeoutMillis;
			owner.background.setLevel((int) ((1 - percentageElapsed) * 10000));
			// Reposts the stored task object, so that finishKeypad can remove it by reference.
			owner.owner.handler.postDelayed(owner.timerTask, 200);
		}
	}
}
