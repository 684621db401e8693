/*
 * Click handler for one expression button: it reports result code 5 to the owner, then opens that
 * expression's answer dialog, and any exception thrown by either call is caught and ignored.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {
    private final int index;
    final MathChallengeView owner;

    AnswerClickListener(MathChallengeView ctx, int index) {
        this.owner = ctx;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.reportResult(5);
            owner.onAnswerClicked(index);
        } catch (Exception e) {
        }
    }
}
