/*
 * Events the alarm list adapter raises: check and time-click events by row position, plus markers
 * at the start and end of each row bind.
 */
package com.pelvanex.alarmclock.lib;

public interface AlarmListCallbacks {
   public void onAlarmChecked(int position, boolean checked);
   public void onAlarmClicked(int position);
   public void onBindStart();
   public void onBindEnd();
}
