/*
 * Runs when the keypad dialog closes and reads the keypad's final state to decide what happens to
 * one expression.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.content.DialogInterface;

class ExpressionDismissListener implements DialogInterface.OnDismissListener {
    private final int index;
	final MathChallengeView owner;

    ExpressionDismissListener(MathChallengeView ctx, int index) {
    	this.owner = ctx;
        this.index = index;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Setup leaves the state at CANCELED unless submit or the countdown changes it, so any
        // close that neither of them marked reaches the CANCELED case.
        switch (owner.keypad.getState()) {
            case KeypadDialog.STATE_RESOLVED: {
                owner.markSolved(index);
                break;
            }
            case KeypadDialog.STATE_OVER_TIMEOUT: {
                // A timed-out keypad switches this expression to multiple choice, so the next
                // click on its button opens the answer list instead.
                owner.multipleChoice[index] = true;
                break;
            }
            case KeypadDialog.STATE_CANCELED: {
                // A canceled keypad leaves the expression unsolved and still answered by keypad.
                break;
            }
        }
    }
}
