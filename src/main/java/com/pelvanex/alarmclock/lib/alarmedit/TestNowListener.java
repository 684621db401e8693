/*
 * Callback that a caller registers on a seek-bar preference to run when its test-now button is
 * pressed.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

public interface TestNowListener {
    void onTestNow();
}
