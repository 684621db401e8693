/*
 * Handles a pick in the multiple-choice answer list. It first calls the owner's cancel. A pick at
 * the correct position marks the expression solved, and any other pick penalizes its button. The
 * list dialog is dismissed either way.
 */
package com.pelvanex.alarmclock.lib.challenge;

import com.velvatro.batch.BaseDialog;
import com.velvatro.views.ItemCallback;

class AnswerChoiceCallback implements ItemCallback {
    private final BaseDialog dialog;
    private final int index;
    private final int correctIndex;
    final MathChallengeView owner;

    AnswerChoiceCallback(MathChallengeView ctx, int correctIndex, int index, BaseDialog dialog) {
        this.owner = ctx;
        this.correctIndex = correctIndex;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position) {
        owner.cancel();
        if (position == correctIndex) {
            owner.markSolved(index);
        } else {
            owner.penalize(index);
        }
        dialog.dismiss();
    }
}
