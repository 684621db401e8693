/*
 * Handles the buttons of the alarm edit dialog. Button 2 does nothing. Button 1 creates the alarm
 * at once from the dialog's time, description, days, copy source and selection, then schedules it
 * and refreshes the owner's list. Any other button passes the same values, as Bundle arguments, to
 * a new AlarmEditFragment and shows it through MainActivity.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.os.Bundle;

import a.a.a.a.o;
import a.a.a.a.r;

import com.velvatro.batch.AlarmEditDialog;
import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.SettingsSelection;
import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.alarmedit.AlarmEditFragment;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

	class AlarmAddListener implements DialogCallback {
        final MainFragment owner;
        
        AlarmAddListener(MainFragment owner) {
            this.owner=owner;
        }
        
        @Override
        public void onButtonClick(BaseDialog dialog,int btnId) {
            // Button 2 is the only one that leaves the dialog's values unread.
            if(btnId!=2) {
                    AlarmEditDialog alarmDialog=(AlarmEditDialog) dialog;
                    String time=alarmDialog.getTimeString();
                    String name=alarmDialog.getDescription();
                    String days=alarmDialog.getDaysString();
                    long copyId=alarmDialog.getCopySourceId();
                    SettingsSelection selection = alarmDialog.getSelectedAlarm();
                    // Button 1 saves straight away, and every other button opens the full editor
                    // with the values filled in.
                    if(btnId!=1) {
	                	o alarmDialogFragment = new AlarmEditFragment();
	    				Bundle dialogArgs = new Bundle();
	    				dialogArgs.putLong("idCopy", copyId);
	    				// The "selCopy" key is written only when a selection exists, so the editor
	    				// sees it as absent rather than null.
	    				if(selection!=null) dialogArgs.putString("selCopy", selection.toString());
	    				dialogArgs.putString("time", time);
	    				dialogArgs.putString("desc",name);
	    				dialogArgs.putString("days", days);
	    				alarmDialogFragment.g(dialogArgs);
	    				MainActivity.showFragment(alarmDialogFragment);
	    			}
                    else {
                    	r activity = owner.h();
                    	AlarmsDatabase alarmDB = AlarmsDatabase.getInstance(activity);
    					// The new row's id goes on to the scheduler, so scheduling must follow
    					// creation.
    					long alarmId=AlarmHelper.quickCreate(activity, alarmDB, owner.prefs, time, name, days, copyId, selection);
    					AlarmScheduler.scheduleAlarm(activity, alarmDB, alarmId);
    					owner.refreshAlarmList();
                    }
            }
        }
    }
