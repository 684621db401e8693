package com.pelvanex.alarmclock.lib.challenge;

/**
 * Runnable that triggers the next round of pairs challenge.
 */
class PairsNextRunnable implements Runnable {

    /**
     * Strong reference, so the posted task keeps its PairsMethod alive.
     */
    final PairsMethod owner;


    PairsNextRunnable(PairsMethod owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.nextRound();
    }

}
