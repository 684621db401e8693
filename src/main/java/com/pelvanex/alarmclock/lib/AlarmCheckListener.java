/*
 * Reports a checkbox change to the adapter's AlarmListCallbacks as onAlarmChecked, with the row
 * position that was fixed when getView created this listener.
 */
package com.pelvanex.alarmclock.lib;

import android.widget.CompoundButton;

class AlarmCheckListener implements CompoundButton.OnCheckedChangeListener {
   final AlarmAdapter adapter;
   private final int position;
   
   AlarmCheckListener(AlarmAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }
   
   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      adapter.listener.onAlarmChecked(position, isChecked);
   }
}
