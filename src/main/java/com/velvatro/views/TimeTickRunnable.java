/*
 * Updates the clock's texts and reposts its ticker for the next interval boundary, e.g. after 750
 * ms at 250 ms past a 1000 ms interval; stops once detached.
 */
package com.velvatro.views;

class TimeTickRunnable implements Runnable {
    final DigitalClock clock;

    TimeTickRunnable(final DigitalClock clock_) {
        clock = clock_;
    }

    @Override
    public void run() {
        if (clock.detached) {
            return;
        }
        long now = System.currentTimeMillis();
        clock.setTimeTexts(now);
        // Wait until the start of the next interval
        long delay = clock.interval - now % clock.interval;
        clock.handler.postDelayed(clock.ticker, delay);
    }
}
