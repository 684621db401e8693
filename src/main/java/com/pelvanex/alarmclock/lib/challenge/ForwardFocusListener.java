/*
 * Passes focus changes of the answer-list dialog on to the owner's options listener.
 */
package com.pelvanex.alarmclock.lib.challenge;

import com.velvatro.batch.FocusListener;

class ForwardFocusListener implements FocusListener {
    final MathChallengeView owner;

    ForwardFocusListener(MathChallengeView ctx) {
        this.owner = ctx;
    }
    
    @Override
    public void onFocusChanged(boolean focus) {
        owner.options.onFocusChanged(focus);
    }
}
