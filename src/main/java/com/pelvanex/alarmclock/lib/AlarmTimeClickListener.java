/*
 * Passes a click on a row's time text to the adapter's AlarmListCallbacks as onAlarmClicked, with
 * the position captured in getView.
 */
package com.pelvanex.alarmclock.lib;

import android.view.View;

class AlarmTimeClickListener implements View.OnClickListener {
   final AlarmAdapter adapter;
   private final int position;
   
   AlarmTimeClickListener(AlarmAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      adapter.listener.onAlarmClicked(position);
   }
}
