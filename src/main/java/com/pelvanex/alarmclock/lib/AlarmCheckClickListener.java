/*
 * Forwards a click on the checkbox's surrounding layout to the checkbox through performClick, so
 * the checkbox toggles and fires its own check listener.
 */
package com.pelvanex.alarmclock.lib;

import android.view.View;
import android.widget.CheckBox;

class AlarmCheckClickListener implements View.OnClickListener {
   final AlarmAdapter adapter;
   private final CheckBox checkbox;
   
   AlarmCheckClickListener(AlarmAdapter adapter, CheckBox checkbox) {
      this.adapter = adapter;
      this.checkbox = checkbox;
   }
   
   @Override
   public void onClick(View view) {
      checkbox.performClick();
   }
}
