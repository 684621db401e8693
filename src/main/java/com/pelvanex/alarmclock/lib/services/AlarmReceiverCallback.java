/*
 * Listener contract that AlarmReceiverConnection registers with AlarmReceiverService through
 * addListener.
 */
package com.pelvanex.alarmclock.lib.services;

public interface AlarmReceiverCallback {
    void onAlarmEvent();
}
