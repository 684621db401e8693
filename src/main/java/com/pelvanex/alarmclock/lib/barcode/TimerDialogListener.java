/*
 * Starts a timer from the picked duration when button 0 is pressed. A zero duration shows an error
 * and saves nothing. Otherwise the hours and minutes are stored in preferences as the last timer
 * and passed to createTimer.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.SharedPreferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

import net.simonvt.timepicker.TimePicker;

	class TimerDialogListener implements DialogCallback {
		final MainFragment owner;
        private final TimePicker picker;
        private final long alarmId;
        
        TimerDialogListener(MainFragment owner,TimePicker picker, long alarmId) {
            this.owner=owner;
            this.picker=picker;
            this.alarmId=alarmId;
        }
        
		@Override
        public void onButtonClick(BaseDialog dialog,int btnId) {
            switch(btnId) {
                case 0: {
                    // The picker loses focus before its values are read.
                    picker.clearFocus();
                    int hours=picker.getCurrentHour();
                    int minutes=picker.getCurrentMinute();
                    // For example, 0 h 0 min is rejected, while 1 h 30 min stores TimerH=1 and
                    // TimerM=30 and then calls createTimer(alarmId, 1, 30).
                    if(hours==0 && minutes==0) {
                    	DialogFactory.createTitledDialog(owner.h(), ResourceIds.error_string, ResourceIds.timer_error_text).show();
                        break;
                    }
                    SharedPreferences.Editor editor=owner.prefs.edit();
                    editor.putInt("TimerM", minutes);
                    editor.putInt("TimerH", hours);
                    // commit writes synchronously, so the stored values are in place before the
                    // timer is created.
                    editor.commit();
                    owner.createTimer(alarmId, hours, minutes);
                    break;
                }
            }
        }
    }
