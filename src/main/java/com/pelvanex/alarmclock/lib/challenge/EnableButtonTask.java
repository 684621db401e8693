/*
 * Delayed task that re-enables one expression button, found by its index, ending the lockout
 * started by a wrong choice.
 */
package com.pelvanex.alarmclock.lib.challenge;

class EnableButtonTask implements Runnable {
    private final int buttonId;
    final MathChallengeView owner;

    EnableButtonTask(MathChallengeView ctx, int buttonId) {
        this.owner = ctx;
        this.buttonId = buttonId;
    }

    @Override
    public void run() {
        owner.buttons[buttonId].setEnabled(true);
    }
}
